package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * J37 and J36: a reply to the task's latest comment, once synced, is on the task's comments wall.
 * Excluded from test compilation until the stand-in records a synced task comment (a tasktimesheet
 * row with Comments) on the task's history wall, as the wall's other entries are.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCommentsWallTest extends TaskManagerScreens {

    @Test
    public void aReplyToTheLatestCommentIsOnTheTasksCommentsWall() throws Exception {
        openJobTask("Replace boiler pump");
        tap(R.id.Btn_reply);
        assertTrue(screen() instanceof FragmentTaskCommentsReply);
        type(R.id.EditText_TaskComments, "Pressure holds at 1.5 bar");
        tap(R.id.imgView_Save);
        assertTrue(screen() instanceof FragmentEditJobTask);
        sync();

        more("Task Comments");
        assertTrue(screen() instanceof FragmentJobHistoryWallList);
        RecyclerView wall = (RecyclerView) view(R.id.rvHistoryWallInHW);
        await(() -> wall.getAdapter() != null && wall.getAdapter().getItemCount() > 0);
        List<String> messages = new ArrayList<>();
        wall.measure(0, 0);
        wall.layout(0, 0, 1000, 5000);
        for (int i = 0; i < wall.getChildCount(); i++) {
            messages.add(((TextView) wall.getChildAt(i).findViewById(R.id.txt_Message)).getText().toString());
        }
        assertTrue(messages.toString(), messages.contains("Pressure holds at 1.5 bar"));
    }
}
