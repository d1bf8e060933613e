/*
 * Restarts and steps an inner action each time a delay elapses, a given number of times or
 * indefinitely, then finishes. $ takes an instance from a shared pool and stores the inner action,
 * the delay and the count. act counts elapsed time, and setActor passes the actor on to the inner
 * action so it acts on the same actor.
 */
package com.galravo.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public class RepeatDelayAction extends Action {
    static final Pool<RepeatDelayAction> pool = new Pool<RepeatDelayAction>(4, 100) {
        @Override
        protected RepeatDelayAction newObject() {
            // Recording the pool lets libGDX return the action to it when the action is removed
            // from its actor.
            RepeatDelayAction action=new RepeatDelayAction();
            action.setPool(this);
            return action;
        }
    };

    private float duration;
    private float taken;
    private Action action;
    private int count;
    private  int current;

    public static RepeatDelayAction $(int repeats, float delay, Action action) {
        RepeatDelayAction action1 = pool.obtain();
        action1.duration = delay;
        action1.action=action;
        action1.count = repeats;
        action1.current = repeats;
        return action1;
    }

    @Override
    public boolean act(float delta) {
        taken += delta;
        boolean res = false;
        if (taken > duration) {
            // The completion rule matches CallBackDelayAction. With 2 repeats the inner action
            // runs twice and act returns true one delay later. A negative count repeats forever.
            if (count >= 0 && current <= 0) {
                res = true;
            } else {
                if (current > 0) current--;
                // The inner action is restarted for each repeat. It receives only this frame's
                // delta, not the elapsed delay, and its return value is ignored.
                action.restart();
                action.act(delta);
            }

            taken = 0;
        }

        return res;
    }

    @Override
    public void setActor(Actor actor) {
        // The inner action gets the actor first. The super call then stores it here and, on null,
        // frees this action back into its pool.
        action.setActor(actor);
        super.setActor(actor);
    }

    @Override
    public void reset() {
        super.reset();
        // Only the elapsed time is cleared here; the delay, count and inner action are set again
        // by $.
        taken = 0;
    }
}
