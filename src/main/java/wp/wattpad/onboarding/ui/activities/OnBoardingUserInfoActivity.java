/*
 * Collects a gender from a radio group and a birthday from a date picker into two fields. Done
 * hands the birthday to a SaveUserInfoTask run off the UI thread, and the gender is read back
 * through the static getGender accessor.
 */
package wp.wattpad.onboarding.ui.activities;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;

import wp.wattpad.models.Gender;
import wp.wattpad.onboarding.OnBoardingUtils;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * The onboarding screen that asks for the gender and birthday. Done saves them to the profile and
 * finishes onboarding.
 */
public class OnBoardingUserInfoActivity extends WattpadActivity {
    static final String LOG_TAG = "OnBoardingUserInfoActivity";

    /**
     * Null until a radio button is checked; the female and male ids map to their values and any
     * other checked id maps to OTHER.
     */
    private Gender gender;
    /**
     * Null until a date is set; a cancelled picker leaves it as it was.
     */
    private String birthdate;
    private TextView birthdayView;

    static Gender getGender(OnBoardingUserInfoActivity activity) {
        return activity.gender;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_user_info);
        birthdayView = findViewById(R.id.onboarding_birthday);
        RadioGroup genders = findViewById(R.id.onboarding_gender);
        genders.setOnCheckedChangeListener((group, checkedId) -> gender = checkedId == R.id.onboarding_gender_female ? Gender.FEMALE
                : checkedId == R.id.onboarding_gender_male ? Gender.MALE : Gender.OTHER);
        birthdayView.setOnClickListener(v -> OnBoardingUtils.showDatePickerDialog(this, Calendar.getInstance(), new OnBoardingUtils.DatePickerListener() {
            @Override
            public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                // The same formatted string is kept for saving and shown in the view, so what is
                // saved matches what is displayed.
                birthdate = OnBoardingUtils.formatDate(year, monthOfYear, dayOfMonth);
                birthdayView.setText(birthdate);
            }

            @Override
            public void onCancel() {
            }
        }));
        findViewById(R.id.onboarding_done).setOnClickListener(v -> {
            // Disabled before the task starts, so a second tap cannot start another save.
            v.setEnabled(false);
            ThreadUtils.execute(new SaveUserInfoTask(this, birthdate));
        });
    }
}
