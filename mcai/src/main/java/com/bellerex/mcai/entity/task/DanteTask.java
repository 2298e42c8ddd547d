package com.bellerex.mcai.entity.task;

import com.bellerex.mcai.entity.DanteEntity;

/**
 * A unit of work Dante performs. Tasks are ticked one at a time; when the
 * current one reports {@link Status#DONE} or {@link Status#FAILED} it is
 * dropped and the next one begins.
 */
public abstract class DanteTask {
    /**
     * DONE and FAILED both end the task. Only FAILED carries a reason.
     */
    public enum Status { RUNNING, DONE, FAILED }

    /** Human-readable summary of the task. */
    public abstract String describe();

    /** Called once when the task becomes active. */
    public void start(DanteEntity dante) {}

    /** Called every server tick while active. */
    public abstract Status tick(DanteEntity dante);

    /** Called when the task is stopped. */
    public void stop(DanteEntity dante) {}

    /** Why the task failed. */
    protected String failReason = "";

    public String failReason() {
        return failReason;
    }

    /**
     * Lets tasks write return fail(...). failReason stays empty until this is called.
     */
    protected Status fail(String reason) {
        failReason = reason;
        return Status.FAILED;
    }
}
