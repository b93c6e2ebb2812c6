package com.sydalor;

/**
 * Stand-in for the event-journal library's journal content (served by no registry); nothing in
 * the tree reads its members.
 */
public class JournalContent {
}
