/*
 * Stand-in for the Xiaomi game-centre SDK's signed-in account (the SDK can't be had here).
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
