/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.unity3d.player;

class ApiLevel12Helper
{
}
