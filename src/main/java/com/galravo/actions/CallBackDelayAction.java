/*
 * Calls a callback each time a delay elapses, a given number of times or indefinitely, then
 * finishes. $ takes an instance from a shared pool and fills in the delay, the callback and the
 * repeat count. act counts elapsed time and fires or finishes once per elapsed delay.
 */
package com.galravo.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pool;

public class CallBackDelayAction extends Action {
    static final Pool<CallBackDelayAction> pool = new Pool<CallBackDelayAction>(4, 100) {
        @Override
        protected CallBackDelayAction newObject() {
            // The pool is recorded on each new instance so that libGDX frees the action back into
            // it when it is removed from its actor.
            CallBackDelayAction action=new CallBackDelayAction();
            action.setPool(this);
            return action;
        }
    };

    private float duration;
    private float taken;
    private ActionCallBack callBack;
    private int count;
    private  int current;

    public static CallBackDelayAction $(int repeats, float delay, ActionCallBack callBack) {
        CallBackDelayAction action = pool.obtain();
        action.duration = delay;
        action.callBack= callBack;
        action.count = repeats;
        action.current = repeats;
        return action;
    }

    @Override
    public boolean act(float delta) {
        taken += delta;
        boolean res = false;
        if (taken > duration) {
            // With 2 repeats the callback fires after the first and second delays, and act returns
            // true after the third. A negative count never decrements and never finishes. A count
            // of 0 finishes after one delay with no callback.
            if (count >= 0 && current <= 0) {
                res = true;
            } else {
                if (current > 0) current--;
                callBack.onCallBack();
            }

            // Any time past the delay is dropped, not carried into the next cycle.
            taken = 0;
        }

        return res;
    }

    @Override
    public void reset() {
        super.reset();
        taken = 0;
    }
}
