/*
 * Lets the user pick one action from a grid of checkboxes, optionally with a typed or listed
 * parameter, and returns that choice to the launching app as an activity result. onCreate inflates
 * the layout, wires the toolbar, collects the checkboxes in initCheckBoxes, then restores an
 * earlier choice from the launching Intent when its bundle validates. A checkbox click clears the
 * grid and either selects the box at once or opens an input or option dialog, which writes
 * selectedValue and valueText only when confirmed. onBackPressed, also reached from the toolbar's
 * up arrow, turns selectedValue and the shown label into a bundle, refuses to leave while it is
 * invalid, and otherwise returns it with its serialized string.
 */
package com.calralix.blehelper.adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.bridge.ActionBundleCodec;
import app.bridge.AppUtils;
import app.bridge.BundleNormalizer;
import app.bridge.CheckBoxUtils;
import app.bridge.PluginSupport;

import base.BaseActivity;

import com.calralix.blehelper.R;

import java.util.ArrayList;
import java.util.List;

import strings.StringTable;

/**
 * State here is shared by the click listeners and dialog callbacks: selectedValue carries the
 * encoded choice that goes into the result, valueText carries the readable label, and dialog
 * always points at the most recently opened dialog.
 */
public class ActionPluginActivity extends BaseActivity {
    /**
     * TAG for logging
     * 用于日志标记
     */
    private static final String TAG = ActionPluginActivity.class.getSimpleName();

    /**
     * List of checkbox components
     * 复选框组件列表
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Selected value
     * 选中值
     */
    private String selectedValue;

    /**
     * Text component for displaying selected value
     * 用于显示选中值的文本组件
     */
    private TextView valueText;

    private Toolbar toolbar;

    /**
     * Currently shown dialog
     * 当前显示的弹窗
     */
    private AlertDialog dialog;

    /**
     * Initialize checkboxes and set their click listeners
     * 初始化复选框并设置其点击监听器
     */
    @SuppressLint("ResourceType")
    private void initCheckBoxes() {
        // Must be set before any listener can fire, because every branch of the click handler
        // below writes to this view.
        valueText = findViewById(R.id.txt_value);  // 初始化显示所选值的文本视图
        Resources res = getResources();
        try {
            // Loop through checkboxes and add them to the list
            for (int i = 1; i < 36; i++) {
                String resourceName = StringTable.get("", "") + i; // Numbered resource name 带编号的资源名称
                String type = StringTable.get("", "");
                int resId = res.getIdentifier(resourceName, type, getPackageName()); // Get resource ID 获取资源 ID
                final CheckBox checkBox = findViewById(resId); // Find checkbox by ID 通过 ID 查找复选框
                checkBoxes.add(checkBox); // Add checkbox to the list 将复选框添加到列表
            }
            // Set click listener for each checkbox
            for (final CheckBox checkBox : checkBoxes) {
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing everything, checking this box and reading the checked tag
                        // isolates this box's tag; unchecking it again keeps the grid empty until
                        // a dialog confirms or the direct branch below re-checks it. Example: box
                        // 7 checked, box 3 tapped, so all clear, tag of 3 is read, 3 clears, label
                        // empties.
                        CheckBoxUtils.uncheckAll(checkBoxes);
                        checkBox.setChecked(true);
                        selectedValue = CheckBoxUtils.getCheckedTag(checkBoxes);
                        checkBox.setChecked(false);
                        valueText.setText("");
                        // Tags containing any of these four markers need a free-text parameter; a
                        // tag exactly equal to the next string is selected as is, with
                        // selectedValue left as the bare tag; every other tag picks its parameter
                        // from a list.
                        if (AppUtils.containsAny(selectedValue, new String[]{StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")})) {
                            showInputDialog(checkBox);
                        } else if(selectedValue.equals(StringTable.get("", ""))) {
                            checkBox.setChecked(true);
                            valueText.setText(StringTable.get("", "") + checkBox.getText());
                        } else {
                            showOptionDialog(checkBox);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Serialize the bundle into the agent data string
     * 将 Bundle 序列化为字符串
     */
    public String serializeBundle(Bundle bundle) {


       // Produces the string form that onBackPressed sends next to the bundle; onCreate expects
       // that string back on the next launch before it restores anything.
       return ActionBundleCodec.serialize(bundle);
    }

    /**
     * Create result bundle with correct structure
     * 创建具有正确结构的结果 Bundle
     */
    public Bundle buildResultBundle() {
        Log.v(TAG, StringTable.get("", ""));
        // Looked up again, so this method reads the label from the layout rather than depending on
        // earlier initialisation.
        valueText = findViewById(R.id.txt_value); // 获取显示选中值的文本视图
        // Create result bundle
        Bundle resultBundle = ActionBundleCodec.createBundle(selectedValue, valueText.getText().toString());

        // A null from the codec is passed on unchanged; onBackPressed then hands it to
        // isBundleValid and stays on screen.
        if (resultBundle == null) {
            Log.e(TAG, StringTable.get("", ""));
            return null;
        }

        // Add plugin-specific extras when enabled
        // 启用时添加插件特定的额外数据
        if (PluginSupport.PluginIntentHelper.isEnabled(this)) {
            // The two extra keys are added only when the plugin helper reports it is enabled for
            // this activity.
            PluginSupport.PluginIntentHelper.addExtras(
                    resultBundle,
                    new String[] {
                            StringTable.get("", ""),
                            StringTable.get("", "")
                    }
            );
        }

        return resultBundle;
    }

    /**
     * Used both on the bundle loaded in onCreate and on the result built in onBackPressed, so
     * loading and saving apply the same rule.
     */
    public boolean isBundleValid(Bundle bundle) {
        return ActionBundleCodec.isValid(bundle);
    }


    /**
     * Restore the state of the activity from the provided bundle
     * 根据提供的 Bundle 恢复活动的状态
     */
    public void restoreState(Bundle bundle, String checkBoxValue) {
        // Only the bundle is read; the checkBoxValue argument is not used, and no checkbox is
        // re-checked, so after a restore the grid shows nothing checked while the label and
        // selectedValue hold the old choice.
        valueText = findViewById(R.id.txt_value); // 获取显示选中值的文本视图
        String loadedCheckBoxValue = bundle.getString(StringTable.get("", ""), null);
        String loadedDisplayValue = bundle.getString(StringTable.get("", ""), null);

        // Restore state
        selectedValue = loadedCheckBoxValue;
        valueText.setText(loadedDisplayValue);
    }

    /**
     * Show input dialog when parameters are required
     * 当需要输入参数时显示输入弹窗
     */
    @SuppressLint("ResourceAsColor")
    public void showInputDialog(CheckBox checkBox) {
        // The tag must be a String; a checkbox without a tag makes the contains tests below throw.
        String tag = (String) checkBox.getTag();
        // The key pair is chosen by which marker the tag contains, then resolved once for the
        // title suffix.
        String unitKey;
        String unitSalt;
        if (tag.contains(StringTable.get("", ""))) {
            unitKey = "";
            unitSalt = "";
        } else if (tag.contains(StringTable.get("", ""))) {
            unitKey = "";
            unitSalt = "";
        } else {
            unitKey = "";
            unitSalt = "";
        }
        String unit = StringTable.get(unitKey, unitSalt);
        EditText et = new EditText(ActionPluginActivity.this); //输入框

        // The hint resource name is a prefix plus the tag, so every tag that reaches this dialog
        // needs a matching string resource in the package.
        int resId = getResources().getIdentifier(StringTable.get("", "") + tag, StringTable.get("", ""), getPackageName());
        // The large top padding of 150 px leaves room between the title and the centred input
        // text.
        et.setPadding(20, 150, 20, 50);
        et.setHint(resId);
        et.setHintTextColor(getResources().getColor(R.color.byd_dialog_division_color));
        et.setBackground(null);
        et.setTextColor(getResources().getColor(R.color.byd_dialog_text_color));
        et.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        builder.setTitle(StringTable.get("", "") + unit);
        // For tags with this marker the whole title is replaced, so the unit suffix is dropped.
        if (tag.contains(StringTable.get("", ""))) {
            builder.setTitle(StringTable.get("", ""));
        }
        builder.setView(et);//设置输入框
        // The stored value is the tag, a separator and the raw text, while the label joins the
        // checkbox text and the input; since AlertDialog closes after any button click, an empty
        // entry only shows the toast and the dialog still ends with nothing checked.
        builder.setPositiveButton(StringTable.get("", ""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String input = et.getText().toString();
                if (!input.isEmpty()) {
                    checkBox.setChecked(true);
                    selectedValue = tag + StringTable.get("", "") + input;
                    valueText.setText(StringTable.get("", "") + checkBox.getText() + StringTable.get("", "") + input);
                    ActionPluginActivity.this.dialog.dismiss();
                } else {
                    Toast.makeText(ActionPluginActivity.this, StringTable.get("", ""), Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton(StringTable.get("", ""), null);
        dialog = builder.create();//生成最终的对话框

        // Only outside touches are blocked; the back key can still cancel, which leaves no
        // selection.
        dialog.setCanceledOnTouchOutside(false);//点外部不可以dismiss
        dialog.show();
        // show() returns at once, so clearing here means selectedValue stays null unless the
        // positive button runs; cancelling therefore makes a later back press build its bundle
        // from null.
        selectedValue = null;
    }

    /**
     * Show option dialog when parameters are selectable
     * 当参数可从列表中选择时显示选项弹窗
     */
    public void showOptionDialog(CheckBox checkBox) {
        // Two parallel rows: row 0 holds the labels shown in the list, row 1 the values stored in
        // the result, paired by index; this default applies when no tag test below matches.
        String[][] items = new String[][]{
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")},
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")}};
        // An array lets the anonymous listeners write the chosen value and its index, stored as
        // text, which the positive button later reads back.
        String[] selectedItem = new String[]{null, null};
        String tag = (String) checkBox.getTag();
        // The first test that matches wins, so a tag holding several markers takes the earliest
        // one, and the exact-match tests further down apply only when no contains test above them
        // matched.
        if (tag.equals(StringTable.get("", ""))) {
            items = new String[][]{
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")},
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")}};
        }
        else if (tag.contains(StringTable.get("", ""))) {
            items = new String[][]{
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")},
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")}};
        }
        else if (tag.contains(StringTable.get("", ""))) {
            items = new String[][]{
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")},
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")}};
        }
        else if (tag.contains(StringTable.get("", ""))) {
            items = new String[][]{
                {StringTable.get("", ""), StringTable.get("", "")},
                {StringTable.get("", ""), StringTable.get("", "")}};
        }
        else if (tag.contains(StringTable.get("", ""))) {
            items = new String[][]{
                {StringTable.get("", ""), StringTable.get("", "")},
                {StringTable.get("", ""), StringTable.get("", "")}};
        }
        else if (tag.contains(StringTable.get("", ""))) {
            items = new String[][]{
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")},
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")}};
        }
        else if (tag.contains(StringTable.get("", ""))) {
            items = new String[][]{
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")},
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")}};
        }
        else if (tag.contains(StringTable.get("", ""))) {
            items = new String[][]{
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")},
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")}};
        }
        else if (tag.equals(StringTable.get("", ""))) {
            items = new String[][]{
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")},
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")}};
        }
        else if (tag.equals(StringTable.get("", ""))) {
            items = new String[][]{
                {StringTable.get("", ""), StringTable.get("", "")},
                {StringTable.get("", ""), StringTable.get("", "")}};
        }
        else if (tag.equals(StringTable.get("", ""))) {
            items = new String[][]{
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")},
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")}};
        } else if (tag.equals(StringTable.get("", ""))) {
            items = new String[][]{
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")},
                {StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", ""), StringTable.get("", "")}};
        }

        // Anonymous classes can capture only effectively final locals, and items is reassigned
        // above, so the listeners use this copy.
        final String[][] finalItems = items; // 不可变的局部快照

        AlertDialog.Builder builder = new AlertDialog.Builder(ActionPluginActivity.this, R.style.CustomAlertDialog);
        // -1 preselects nothing, so selectedItem[0] stays null until a row is tapped; tapping the
        // second row stores finalItems[1][1] and "1".
        builder.setSingleChoiceItems(finalItems[0], -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedItem[0] = finalItems[1][which];
                selectedItem[1] = which + "";
            }
        });
        builder.setPositiveButton(StringTable.get("", ""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // With no row tapped, only a toast appears and the dialog closes with nothing
                // selected.
                if (selectedItem[0] ==null) {
                    Toast.makeText(ActionPluginActivity.this, StringTable.get("", ""), Toast.LENGTH_LONG).show();
                } else {
                    checkBox.setChecked(true);
                    // The index text is parsed back to look up the label, so "1" shows
                    // finalItems[0][1] while the value stored is finalItems[1][1].
                    selectedValue = tag + StringTable.get("", "") + selectedItem[0];
                    valueText.setText(StringTable.get("", "") + checkBox.getText() + StringTable.get("", "") + finalItems[0][Integer.parseInt(selectedItem[1])]);
                    ActionPluginActivity.this.dialog.dismiss();
                }

            }
        });
        builder.setNegativeButton(StringTable.get("", ""), null);
        dialog = builder.create();//生成最终的对话框
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Same as the input dialog: selectedValue is set only if the positive button succeeds.
        selectedValue = null;
    }

    @Override
    public void finish() {

        super.finish();
    }

    /**
     * Handle back button press behavior
     * 处理返回按钮按下时的行为
     */
    @Override
    public void onBackPressed() {
        // Check the data and include in the result
        Bundle resultBundle = buildResultBundle();
        // The screen cannot be left by back or the up arrow until a valid bundle exists, including
        // the case where buildResultBundle returned null.
        if (!isBundleValid(resultBundle)) {
            Toast.makeText(this, StringTable.get("", ""), Toast.LENGTH_LONG).show();
            return;
        }
        super.onStop();
        // The result carries the bundle under one key and its serialized string under another,
        // matching the two extras onCreate reads on the next launch.
        Intent data = new Intent();
        data.putExtra(
                StringTable.get("", ""),
                resultBundle
        ); // Put  data in the intent
        String agentData = serializeBundle(resultBundle);
        data.putExtra(StringTable.get("", ""), agentData); // Put extra data in the intent

        // When the launching extras carry the plugin markers, the same data also goes to the
        // helper with request code 7000 before the result is set.
        if (PluginSupport.PluginIntentHelper.hasExtras(getIntent().getExtras())) {
            PluginSupport.PluginIntentHelper.startForResult(data, 7000);
        }

        // Set the activity result and finish
        setResult(RESULT_OK, data);
        // The result set just above is delivered to the caller when the activity finishes.
        finish();
    }


    /**
     * Called when the activity is first created.
     * 当活动第一次创建时调用。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initCheckBoxes and restoreState, since both look views
        // up in this layout.
        Log.v(TAG, StringTable.get("", ""));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_action); //设置布局
        // Initialize and set up the toolbar
        // 初始化并设置工具栏
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(StringTable.get("", ""));
        setSupportActionBar(toolbar);
        // The action bar exists here because setSupportActionBar was just given the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set the navigation click listener for the toolbar
        // 为工具栏设置导航点击监听器
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the up arrow through onBackPressed applies the same validation and
                // result handling as the back key.
                onBackPressed(); // Call onBackPressed method when clicked (点击时调用 onBackPressed 方法)
            }
        });

        // Listeners are attached before restoring state, so a restored choice can be replaced by a
        // new click.
        initCheckBoxes(); // Call the method to initialize checkboxes

        // Get data from the Intent and restore the state
        // 从 Intent 获取数据并恢复状态
        String loadedAgentData = getIntent().getStringExtra(StringTable.get("", ""));
        Bundle loadedData = getIntent().getBundleExtra(StringTable.get("", ""));

        // Normalize the loaded data
        // 规范化加载的数据
        BundleNormalizer.normalize(loadedData);

        // If loaded data is valid, restore the state
        // 如果加载的数据有效，恢复状态
        if (isBundleValid(loadedData) && loadedAgentData != null) {
            // Both conditions must hold: a valid bundle and a non-null string; otherwise the
            // screen starts with no selection.
            restoreState(loadedData, loadedAgentData);
        }
    }
}
