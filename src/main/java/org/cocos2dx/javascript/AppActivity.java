package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's own activity: the engine's activity runs the game.
 */
public class AppActivity extends Cocos2dxActivity {
}
