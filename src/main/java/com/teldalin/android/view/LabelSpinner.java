/*
 * Pairs a text label with an AlwaysSelectedSpinner inflated from view_label_spinner, and tapping
 * the enabled label opens the spinner. The label starts in the hint colour and switches to
 * textColor on the first selection, which also sets answered and passes the position and item to
 * an optional OnItemSelectedListener. Attributes supply the label text, both colours and the
 * spinner prompt. setup runs before processAttributes because the other methods use the inflated
 * children, and in the layout editor nothing is inflated.
 */
package com.teldalin.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.teldalin.android.R;

public class LabelSpinner extends FrameLayout implements AdapterView.OnItemSelectedListener {

    private TextView label;
    private AlwaysSelectedSpinner spinner;
    private int textColor;
    /**
     * Set on a selection event and never cleared, so isAnswered reports whether any selection has
     * reached this view.
     */
    boolean answered = false;

    private OnItemSelectedListener listener;


    public LabelSpinner(Context context) {
        super(context);
        setup();
    }

    public LabelSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
        processAttributes(context, attrs);
    }

    public LabelSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
        processAttributes(context, attrs);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        // This view is registered as the inner spinner's listener, so selections arrive here and
        // are forwarded with this LabelSpinner as the source.
        answered = true;
        label.setTextColor(textColor);
        if (listener != null)
            listener.onItemSelected(this, position, getItemAtPosition(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(LabelSpinner spinner, int position, Object selectedItem);
    }

    private void setup() {
        if (!isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            inflater.inflate(R.layout.view_label_spinner, this, true);

            label = (TextView) findViewById(R.id.label);
            spinner = (AlwaysSelectedSpinner) findViewById(R.id.spinner);

            // The label starts in the hint colour until the first selection.
            label.setTextColor(getResources().getColor(R.color.hint_text));
            // The colour once answered, unless the attributes give another.
            textColor = getResources().getColor(R.color.primary_text);

            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A disabled label ignores taps, so setEnabled(false) also stops the spinner
                    // being opened from the label.
                    if (label.isEnabled())
                        spinner.performClick();
                }
            });
            spinner.setOnItemSelectedEvenIfUnchangedListener(this);
        }

    }

    private void processAttributes(Context ctx, AttributeSet attrs) {

        // Without attributes, the label keeps the hint colour and textColor its primary_text default.
        if (attrs == null || ctx == null || isInEditMode())
            return;
        // The prompt comes from the standard android:prompt attribute, and the other values from
        // LabelSpinner indices 0 (label text), 2 (starting colour) and 1 (answered colour).
        TypedArray defaultAttrs = ctx.obtainStyledAttributes(attrs, new int[]{android.R.attr.prompt});

        spinner.setPrompt(defaultAttrs.getString(0));

        TypedArray styledAttrs = ctx.obtainStyledAttributes(attrs, R.styleable.LabelSpinner);

        label.setText(styledAttrs.getString(0));

        // If index 2 is not given, the label keeps the hint colour as its starting colour.
        label.setTextColor(styledAttrs.getColor(2, ctx.getResources().getColor(R.color.hint_text)));
        textColor = styledAttrs.getColor(1, ctx.getResources().getColor(R.color.primary_text));

        styledAttrs.recycle();
        defaultAttrs.recycle();

    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled state is pushed to both children and read back from the label, not from the
        // FrameLayout itself.
        label.setEnabled(enabled);
        spinner.setEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        return label.isEnabled();
    }


    public void setLabel(int textId) {
        // The text is looked up only when a context is present.
        if (getContext() != null)
            label.setText(getContext().getString(textId));
    }

    public TextView getLabel() {
        return label;
    }

    public void setLabel(Spannable label) {
        this.label.setText(label);
    }

    public void setLabel(String label) {
        this.label.setText(label);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public Object getSelectedItem() {
        return spinner.getSelectedItem();
    }

    public int getSelectedItemPosition() {
        return spinner.getSelectedItemPosition();
    }

    public Object getItemAtPosition(int position) {
        return spinner.getItemAtPosition(position);
    }

    public void setSelection(int position) {
        spinner.setSelection(position);
    }

    /**
     * Changes only the current label colour; a later selection still switches it to textColor.
     */
    public void setTextColor(int textColor) {
        label.setTextColor(textColor);
    }

    public void setError(String error) {
        // The error is shown on the label TextView, not on the spinner.
        label.setError(error);
    }
}
