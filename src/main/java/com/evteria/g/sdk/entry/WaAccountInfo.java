package com.evteria.g.sdk.entry;

/**
 * The account the game centre signed in.
 */
public class WaAccountInfo {
}
