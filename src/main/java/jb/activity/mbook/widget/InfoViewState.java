/*
 * setState shows the spinner only for LOADING and the message only for NETFAILURE.
 */
package jb.activity.mbook.widget;

/**
 * What an InfoView shows: a loading spinner, nothing, or the network failure message.
 */
public enum InfoViewState {
    LOADING, GONE, NETFAILURE
}
