package wp.wattpad.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import wp.wpbeta.R;

public class WelcomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }
}
