package com.ixbevia.teamkonnect;

/**
 * A task opened from the add-task screen (B_TaskObject, with the B_BusinessObject or
 * B_ContactObject it was added for): the read-only task view, FragmentTaskView.
 */
public class FragmentViewTask extends FragmentTaskView {
}
