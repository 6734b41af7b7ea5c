/*
 * Keys under which views are registered and chosen as active.
 */
package com.bribevio.android.destructionrun;

public enum ViewId {
	MainMenu, Game, GameOver
}
