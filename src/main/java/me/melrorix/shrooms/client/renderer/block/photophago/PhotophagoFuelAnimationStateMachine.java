/*
 * Steps a fuel ring's animation through IDLE, STARTING, WORKING and STOPPING. Each call takes the
 * fuel amount and the caller's current state, and returns the next state with a step count. The
 * count resets on every state change and is compared with maxCount to end the STARTING and
 * STOPPING phases.
 */
package me.melrorix.shrooms.client.renderer.block.photophago;

import me.melrorix.shrooms.spore.composition.Pair;

public class PhotophagoFuelAnimationStateMachine {

    public enum State {
        IDLE,
        STARTING,
        WORKING,
        STOPPING
    }

    /**
     * Step count in the current state, kept across calls.
     */
    private int progress = 0;
    private final int maxCount;

    public PhotophagoFuelAnimationStateMachine(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Returns the next state with the count held before this call, or 0 when the state changes. The
     * count then advances by one, and it restarts at 0 whenever the state changes.
     */
    public Pair<State, Integer>
    computeNextState(int fuel, State currentState) {
        int currentProgress = progress;

        State result = computeNextState(fuel, currentProgress, currentState);

        progress++;

        if (!result.equals(currentState)) {
            progress = 0;
            currentProgress = 0;
        }

        return new Pair<>(result, currentProgress);

    }

    private State computeNextState(int fuel, int progress, State currentState) {
        if (fuel > 0) {
            if (currentState == State.WORKING) return State.WORKING;
			// From IDLE the count restarts at 0, so with maxCount 1 the first fuelled call reaches
			// WORKING. From STARTING with progress 2 and maxCount 3 it gives 3, which switches to
			// WORKING.
			int nextProgress = (currentState == State.IDLE ? 0 : progress) + 1;
            if (nextProgress >= maxCount) return State.WORKING;
            return State.STARTING;
        } else {
            if  (currentState == State.STOPPING) {
                // With whole-number progress this passes once progress reaches maxCount.
                double nextProgress = progress + 0.1;
                if (nextProgress >= maxCount) {
                    return State.IDLE;
                }
                return State.STOPPING;
            } else {
                if (currentState == State.WORKING) {
                    return State.STOPPING;
                }
                return State.IDLE;
            }
        }
    }


    public float maxAmount() {
        return maxCount;
    }
}
