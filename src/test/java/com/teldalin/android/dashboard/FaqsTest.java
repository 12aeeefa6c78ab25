/*
 * Opens the FAQ screen and checks that its list has one row per question in the resources. It also
 * checks that the last row shows the last question with the last answer, so questions and answers
 * stay matched by index to the end of the arrays.
 */
package com.teldalin.android.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.dashboard.faq.FaqsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaqsTest {

    @Test
    public void showsEachQuestionWithItsAnswer() {
        FaqsActivity activity = Robolectric.buildActivity(FaqsActivity.class).setup().get();
        String[] questions = activity.getResources().getStringArray(R.array.faq_questions);
        String[] answers = activity.getResources().getStringArray(R.array.faq_answers);
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("faqsfragment.tag").getView();

        assertTrue(questions.length > 0);
        assertEquals(questions.length, list.getAdapter().getCount());
        // Checking the last index catches a list that stops short of the arrays, as well as
        // answers shifted by one.
        int last = questions.length - 1;
        View row = list.getAdapter().getView(last, null, list);
        assertEquals(questions[last], ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(answers[last], ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }
}
