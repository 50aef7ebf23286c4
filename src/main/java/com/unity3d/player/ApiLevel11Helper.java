/*
 * An empty package-private class with no fields or methods.
 */
package com.unity3d.player;

class ApiLevel11Helper
{
}
