/*
 * Holds startValue; TimedGame fills it with a level id from toLevelId before storing it as
 * levelRequest.
 */
package com.game.tangram;

public class GameConfig {

    public int startValue;

}
