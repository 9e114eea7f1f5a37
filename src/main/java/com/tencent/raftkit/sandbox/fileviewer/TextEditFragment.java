/*
 * Loads a text file into an editor on a background thread and tracks whether the text differs from
 * what was loaded. Only after loading completes is the watcher attached and the loaded text kept
 * as the baseline; each later change compares the whole text against it. Backing out with unsaved
 * changes, by the system back or the toolbar button, asks whether to save, and saving overwrites
 * the file with the editor's text.
 */
package com.tencent.raftkit.sandbox.fileviewer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.FileUtil2;
import com.tencent.raftkit.common.ui.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class TextEditFragment extends BaseFragment {

    private View rootView;
    private EditText editText;

    private File file;
    /**
     * Editor text at the end of loading; null until then.
     */
    private String originalContent;
    private boolean hasEdit;
    private Disposable readDisposable;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger2.debug("TextEditFragment", "beforeTextChanged, s = " + s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger2.debug("TextEditFragment", "onTextChanged, s = " + s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            String finalContent = s.toString();
            // Compares the whole text, so typing and then undoing back to the loaded text clears
            // the flag again.
            if (!finalContent.equals(originalContent))
                hasEdit = true;
            else
                hasEdit = false;

            Logger2.debug("TextEditFragment", "afterTextChanged, hasEdit = " + hasEdit + ",finalContent = " + finalContent);
        }
    };

    private void saveFile(){

        // Writes the whole editor text, including the newline added after every line during
        // loading.
        FileUtil2.writeTextFile(file, editText.getText().toString(), false);
    }

    @Override
    protected boolean onBackPressed() {
        if (hasEdit) {
            showSaveDialog();
            // Returning true keeps the fragment open; the dialog buttons close it.
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.raftkit_fragment_text_edit, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editText = rootView.findViewById(R.id.text_edit);

        Bundle args = getArguments();
        if (args != null)
            file = (File) args.getSerializable("file_key");

        View toolbar = rootView.findViewById(R.id.toolbar);
        ImageView leftButton = toolbar.findViewById(R.id.left_button);
        leftButton.setImageResource(R.drawable.raftkit_common_icon_back);
        // Routed through onBackPressed so the toolbar button prompts the same way as the system
        // back key.
        leftButton.setOnClickListener(v -> {
            if (!onBackPressed())
                finish();
        });
        leftButton.setVisibility(View.VISIBLE);

        if (file != null) {
            TextView title = toolbar.findViewById(R.id.title);
            title.setText(file.getName());
        }

        readFile(file);
    }

    @Override
    public void onDestroyView() {
        if (readDisposable != null)
            readDisposable.dispose();
        super.onDestroyView();
    }

    protected void readFile(File file) {
        if (file == null)
            return;
        Logger2.debug("TextEditFragment", "readFile");
        readDisposable = Observable.create(e -> {
            try (FileReader reader = new FileReader(file);
                 BufferedReader bufferedReader = new BufferedReader(reader)) {
                String s;
                while (true) {
                    s = bufferedReader.readLine();
                    if (s == null || e.isDisposed()) {
                        break;
                    }
                    // readLine drops line terminators, so each line gets a newline back: a line
                    // ending in CRLF comes back with LF only, and a last line without a newline
                    // gains one.
                    e.onNext(s + "\n");
                }
                bufferedReader.close();
                reader.close();
                e.onComplete();
            } catch (IOException e1) {
                // Only logged; completion never runs, so no watcher is attached and edits are not
                // tracked.
                Logger2.error("TextEditFragment", "readFile IOException " + e1.toString());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    editText.append((CharSequence) s);
                }, throwable -> {
                }, () -> {
                    // Attached only now, so the appends made during loading do not count as edits.
                    editText.addTextChangedListener(textWatcher);
                    originalContent = editText.getText().toString();
                    Logger2.debug("TextEditFragment", "onReadFinish, contentStr = " + originalContent);
                });
    }

    /**
     * The negative button closes without saving; the positive one clears hasEdit, overwrites the
     * file and closes.
     */
    protected void showSaveDialog() {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("文件已修改，是否保存？")
                .setNegativeButton("取消保存", (dialog, which) -> finish())
                .setPositiveButton("保存", (dialog, which) -> {
                    hasEdit = false;
                    saveFile();
                    finish();
                }).show();
    }
}
