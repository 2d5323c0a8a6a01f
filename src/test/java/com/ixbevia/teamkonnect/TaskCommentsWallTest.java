/*
 * Replies to a task's latest comment and checks, after a sync, that the reply appears on the
 * task's comments wall, using the base class's task-manager screens and helpers.
 */
package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The reply screen shows who wrote the task's latest comment and when; the reply, once
 * synced, is on the task's comments wall.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCommentsWallTest extends TaskManagerScreens {

    @Test
    public void aReplyToTheLatestCommentIsOnTheTasksCommentsWall() throws Exception {
        openJobTask("Replace boiler pump");
        tap(R.id.Btn_reply);
        assertTrue(screen() instanceof FragmentTaskCommentsReply);
        // The label's time is formatted in the default time zone, so the expected text is built at
        // run time with the same pattern rather than written out.
        assertEquals("Latest Task Comments by Eoin Engineer - " + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(1715072400000L)),
                text(R.id.label_Taskcomments));
        type(R.id.EditText_TaskComments, "Pressure holds at 1.5 bar");
        tap(R.id.imgView_Save);
        // Saving returns to the task screen, and the sync that follows sends the reply so the wall
        // can list it.
        assertTrue(screen() instanceof FragmentEditJobTask);
        sync();

        more("Task Comments");
        assertTrue(screen() instanceof FragmentJobHistoryWallList);
        RecyclerView wall = (RecyclerView) view(R.id.rvHistoryWallInHW);
        await(() -> wall.getAdapter() != null && wall.getAdapter().getItemCount() > 0);
        List<String> messages = new ArrayList<>();
        // Nothing lays the RecyclerView out here, so measuring and laying it out on a 1000 × 5000
        // area makes it create rows to read; only rows that fit are collected.
        wall.measure(0, 0);
        wall.layout(0, 0, 1000, 5000);
        for (int i = 0; i < wall.getChildCount(); i++) {
            messages.add(((TextView) wall.getChildAt(i).findViewById(R.id.txt_Message)).getText().toString());
        }
        assertTrue(messages.toString(), messages.contains("Pressure holds at 1.5 bar"));
    }
}
