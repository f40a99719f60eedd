/*
 * Single-field editor screen. The caller passes a title, a starting text and an int key. The save
 * menu item puts the key and the edited text into a result Intent with result code 1 and finishes.
 * Back navigation goes to EditBackClickListener instead, and this class sets no result on that
 * path. ProfileClickListener is one caller and passes the clicked row id as the key.
 */
package com.brivanix.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Edits one text value. Started for a result with "toolbar_title", "val" and "key"; saving returns
 * result code 1 with "key" and the new "val".
 */
public class EditActivity extends AppCompatActivity {
    EditText valueEdit;
    /**
     * Returned unchanged so the caller can tell which value was edited; it is 0 when the extra is
     * absent.
     */
    int key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new EditBackClickListener(this));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        setTitle(intent.getStringExtra("toolbar_title"));
        key = intent.getIntExtra("key", 0);
        valueEdit = (EditText) findViewById(R.id.val);
        // A missing "val" extra gives null, which leaves the field empty.
        valueEdit.setText(intent.getStringExtra("val"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btn_save) {
            Intent data = new Intent();
            data.putExtra("key", key);
            // Concatenating with an empty string turns the Editable into a plain String, so the
            // extra is stored as a String.
            data.putExtra("val", "" + valueEdit.getText());
            // Result code 1 is a custom value, not RESULT_OK (-1), so callers must compare the
            // result code against 1.
            setResult(1, data);
            finish();
            return true;
        }
        // Every other item, including home, gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
