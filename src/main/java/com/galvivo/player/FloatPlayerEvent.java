package com.galvivo.player;

/**
 * EventBus event: the player was moved into the floating window (the pages it left close their
 * own player views).
 */
public class FloatPlayerEvent {
}
