/*
 * Collects sex, age, height and weight as text from four fields. Tapping reportTv either shows a
 * toast when any field is empty, or parses all four, stores them in SpHelper and opens
 * ToolReportActivity with the same values as extras. Nothing is saved until every field is filled.
 */
package com.garrilix.jljbq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.jljbq.R;
import com.garrilix.jljbq.activity.ToolReportActivity;
import com.garrilix.walk.base.BaseFragment;

import unnamed.SpHelper;
import unnamed.ToastUtils;

/**
 * 工具版身体数据界面：性别（1 男，0 女）、年龄、身高（cm）、体重（kg），保存后打开健康测评。
 */
public class ToolHealthyFragment extends BaseFragment implements View.OnClickListener {

    private EditText sexEt, ageEt, heightEt, weightEt;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tool_healthy, container, false);
        sexEt = view.findViewById(R.id.sexEt);
        ageEt = view.findViewById(R.id.ageEt);
        heightEt = view.findViewById(R.id.heightEt);
        weightEt = view.findViewById(R.id.weightEt);
        view.findViewById(R.id.reportTv).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // reportTv is the only view registered with this listener, so other ids do nothing.
        if (v.getId() == R.id.reportTv) {
            saveAndReport();
        }
    }

    /**
     * Stores the four values under the keys ToolReportActivity falls back to, and hands them to
     * it as extras.
     */
    private void saveAndReport() {
        String sexText = sexEt.getText().toString();
        String ageText = ageEt.getText().toString();
        String heightText = heightEt.getText().toString();
        String weightText = weightEt.getText().toString();
        // All four fields must hold text; a single empty one shows the toast and nothing is stored
        // or opened.
        if (TextUtils.isEmpty(sexText) || TextUtils.isEmpty(ageText)
                || TextUtils.isEmpty(heightText) || TextUtils.isEmpty(weightText)) {
            ToastUtils.show("请填写完整的身体数据");
            return;
        }
        int sex = Integer.parseInt(sexText);
        int age = Integer.parseInt(ageText);
        int height = Integer.parseInt(heightText);
        int weight = Integer.parseInt(weightText);
        // Stored before the report screen starts, so the values remain even if that screen is left
        // at once.
        SpHelper.putInt("KEY_SEX", sex);
        SpHelper.putInt("KEY_AGE", age);
        SpHelper.putInt("KEY_HEIGHT", height);
        SpHelper.putInt("KEY_WEIGHT", weight);

        // Example: entering 1, 30, 175 and 70 sends sex=1, age=30, height=175 and weight=70 as int
        // extras.
        Intent intent = new Intent(getActivity(), ToolReportActivity.class);
        intent.putExtra("age", age);
        intent.putExtra("weight", weight);
        intent.putExtra("height", height);
        intent.putExtra("sex", sex);
        startActivity(intent);
    }
}
