package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's guarded task (served by no registry): execute() runs process()
 * and hands back its result, or null when it throws.
 */
public abstract class CrashReportTemplate<T> {

    public abstract T process() throws Exception;

    public T execute() {
        try {
            return process();
        } catch (Exception e) {
            return null;
        }
    }
}
