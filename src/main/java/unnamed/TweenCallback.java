/*
 * Callback that receives an int event type and the tween that raised it.
 */
package unnamed;

public interface TweenCallback {

    void onEvent(int type, BaseTween source);
}
