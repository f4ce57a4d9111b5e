// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here. It shows a plain
// placeholder, a solid block with a word, where the engine would draw the game.
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView placeholder = new TextView(this);
        placeholder.setText("游戏");
        placeholder.setTextSize(32);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(0, 100, 0));
        placeholder.setGravity(Gravity.CENTER);
        setContentView(placeholder);
    }
}
