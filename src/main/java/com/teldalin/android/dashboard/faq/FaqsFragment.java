/*
 * Builds one two-line row per question from the app's string arrays in onCreateView, keeping no
 * state in fields.
 */
package com.teldalin.android.dashboard.faq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.teldalin.android.BaseFragment;
import com.teldalin.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the frequently asked questions, each with its answer below it. Questions and answers are
 * paired by index in their string arrays.
 */
public class FaqsFragment extends BaseFragment {

    private static final String QUESTION = "question";
    private static final String ANSWER = "answer";

    public static FaqsFragment newInstance() {
        return new FaqsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_faqs, container, false);

        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        List<Map<String, String>> faqs = new ArrayList<>();
        // The number of questions drives the loop. An answers array shorter than it throws
        // ArrayIndexOutOfBoundsException, and any extra answers are never shown.
        for (int i = 0; i < questions.length; i++) {
            Map<String, String> faq = new HashMap<>();
            faq.put(QUESTION, questions[i]);
            faq.put(ANSWER, answers[i]);
            faqs.add(faq);
        }

        // The keys pick each map's values for the row: QUESTION fills text1 and ANSWER fills
        // text2.
        list.setAdapter(new SimpleAdapter(getActivity(), faqs, android.R.layout.simple_list_item_2,
                new String[]{QUESTION, ANSWER}, new int[]{android.R.id.text1, android.R.id.text2}));
        return list;
    }
}
