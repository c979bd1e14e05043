/*
 * The send button passes the edit text's text to CommandDispatcher.dispatch and shows the returned
 * string as a short toast. The text is read at each click, not when the screen is created.
 */
package test;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import app.command.CommandDispatcher;

import base.BaseActivity;

import com.calralix.blehelper.R;

/**
 * Sends a typed command to the car.
 */
public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        final EditText command = findViewById(R.id.et_command);
        findViewById(R.id.btn_send).setOnClickListener(v ->
                Toast.makeText(this, CommandDispatcher.dispatch(command.getText().toString()), Toast.LENGTH_SHORT).show());
    }
}
