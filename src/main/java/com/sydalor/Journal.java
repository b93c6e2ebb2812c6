/*
 * Declares a journal of timestamped event strings with peek, flush and clear.
 */
package com.sydalor;

interface Journal {

    JournalContent peek();

    void put(long timestamp, String event);

    void flush();

    void clear();
}
