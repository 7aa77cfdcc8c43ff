/*
 * Connects NewUserInfoFirstActivity's annotated fields and click handler to the views of its
 * inflated layout, and later releases them. The constructor looks up each view by id inside
 * source, casts it to the field's type and stores it on the target. The five clickable views also
 * get a debounced listener that forwards the tapped view to target.onViewClick, and each is kept
 * in a private field. unbind nulls the target's fields, removes those five listeners and drops the
 * target, so it can run only once.
 */
package com.valvivio.video.activity_new.activity.password;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

/**
 * One instance serves one activity instance: it is created with the activity and its root view and
 * undone by unbind.
 */
public class NewUserInfoFirstActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private NewUserInfoFirstActivity target;

    public NewUserInfoFirstActivity_ViewBinding(NewUserInfoFirstActivity target, View source) {
        this.target = target;

        // The label text only names the field in the error raised when the id is missing from the
        // layout or the view is of another type.
        target.etNick = Utils.findRequiredViewAsType(source, R.id.et_input_nick, "field 'etNick'", AppCompatEditText.class);
        // Clickable views are first found as plain View so the same reference can both be cast for
        // the field and receive the listener.
        View male = Utils.findRequiredView(source, R.id.male_item, "field 'maleItem' and method 'onViewClick'");
        target.maleItem = Utils.castView(male, R.id.male_item, "field 'maleItem'", FrameLayout.class);
        // Stored so unbind can remove the listener without going through the target, whose fields
        // it has already cleared.
        viewMaleItem = male;
        // The debouncing listener drops taps that arrive before it re-enables clicks on the main
        // thread, so quick repeated taps do not run onViewClick several times.
        male.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passes the tapped view on; onViewClick tells the five views apart by their ids.
                target.onViewClick(clickedView);
            }
        });
        target.maleChoice = Utils.findRequiredViewAsType(source, R.id.male_choice, "field 'maleChoice'", AppCompatImageView.class);
        View female = Utils.findRequiredView(source, R.id.female_item, "field 'femaleItem' and method 'onViewClick'");
        target.femaleItem = Utils.castView(female, R.id.female_item, "field 'femaleItem'", FrameLayout.class);
        viewFemaleItem = female;
        female.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.femaleChoice = Utils.findRequiredViewAsType(source, R.id.female_choice, "field 'femaleChoice'", AppCompatImageView.class);
        // Binds the birthday text as a click target so tapping it runs showDatePicker through
        // onViewClick.
        View birthday = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'onViewClick'");
        target.tv_birthday = Utils.castView(birthday, R.id.tv_birthday, "field 'tv_birthday'", AppCompatTextView.class);
        viewBirthday = birthday;
        birthday.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        // Only this listener can start the nickname request, so it is debounced like the others.
        View button = Utils.findRequiredView(source, R.id.btn_next, "field 'nextBtn' and method 'onViewClick'");
        target.nextBtn = Utils.castView(button, R.id.btn_next, "field 'nextBtn'", AppCompatButton.class);
        viewNextBtn = button;
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        // Fields declared as plain View need no cast, so only the required-view lookup is used.
        target.vStatusSpace = Utils.findRequiredView(source, R.id.v_status_space, "field 'vStatusSpace'");
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.rootLayout = Utils.findRequiredView(source, R.id.user_info_first_layout, "field 'rootLayout'");
        // The back icon is both tinted in initView and clickable, so it is bound as a field and as
        // a click source.
        View iv = Utils.findRequiredView(source, R.id.iv_common_back, "field 'commonBackBtn' and method 'onViewClick'");
        target.commonBackBtn = Utils.castView(iv, R.id.iv_common_back, "field 'commonBackBtn'", AppCompatImageView.class);
        viewCommonBack = iv;
        iv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.commonTitleLayout = Utils.findRequiredView(source, R.id.common_title_layout, "field 'commonTitleLayout'");
        target.nickNameLabel = Utils.findRequiredViewAsType(source, R.id.user_info_first_nick_name_label, "field 'nickNameLabel'", AppCompatTextView.class);
        target.sexLabel = Utils.findRequiredViewAsType(source, R.id.user_info_first_sex_label, "field 'sexLabel'", AppCompatTextView.class);
        target.ageLabel = Utils.findRequiredViewAsType(source, R.id.user_info_first_age_label, "field 'ageLabel'", AppCompatTextView.class);
        target.line1 = Utils.findRequiredView(source, R.id.user_info_first_line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.user_info_first_line2, "field 'line2'");
        target.line3 = Utils.findRequiredView(source, R.id.user_info_first_line3, "field 'line3'");
    }

    /**
     * Clears every view field and listener set up by the constructor, so the activity does not
     * keep references to its views.
     */
    @Override
    public void unbind() {
        NewUserInfoFirstActivity target = this.target;
        // A second call finds target already null and throws instead of clearing anything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etNick = null;
        target.maleItem = null;
        target.maleChoice = null;
        target.femaleItem = null;
        target.femaleChoice = null;
        target.tv_birthday = null;
        target.nextBtn = null;
        target.vStatusSpace = null;
        target.titleName = null;
        target.rootLayout = null;
        target.commonBackBtn = null;
        target.commonTitleLayout = null;
        target.nickNameLabel = null;
        target.sexLabel = null;
        target.ageLabel = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;

        // Removing the listeners also drops their references to the activity held by the anonymous
        // listener classes.
        viewMaleItem.setOnClickListener(null);
        viewMaleItem = null;
        viewFemaleItem.setOnClickListener(null);
        viewFemaleItem = null;
        viewBirthday.setOnClickListener(null);
        viewBirthday = null;
        viewNextBtn.setOnClickListener(null);
        viewNextBtn = null;
        viewCommonBack.setOnClickListener(null);
        viewCommonBack = null;
    }

    /**
     * Only views with a click listener are kept here; the others need nothing beyond nulling their
     * fields on the target.
     */
    private View viewMaleItem;
    private View viewFemaleItem;
    private View viewBirthday;
    private View viewNextBtn;
    private View viewCommonBack;
}
