/*
 * Four save options: nothing, a toast, posting events, or both together.
 */
package com.eltedex.mydisneyinfinitycollection.Enumerations;

public enum SaveOptions {
    None,
    ShowToast,
    PostEvents,
    ShowToast_PostEvents
}
