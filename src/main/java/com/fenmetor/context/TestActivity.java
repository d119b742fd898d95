/*
 * Provides a screen with a text field and buttons for sending a line over a socket. On send, the
 * entered text is written as one line to the socket's output, the field is cleared and the
 * keyboard is hidden. Any exception in that path is logged under the "runtime" tag and printed,
 * and the screen stays as it was.
 */
package com.fenmetor.context;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

import java.io.PrintWriter;
import java.net.Socket;

public class TestActivity extends BaseActivity {

    @Bind(R.id.linearLayout1)
    LinearLayout linearLayout;
    @Bind(R.id.editText1)
    EditText sendEt;
    @Bind(R.id.button2)
    Button sendBtn;
    private Socket socket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.testxml);
        ButterKnife.bind(this);

        // A view holds only one click listener, and ButterKnife.bind has already set one on this
        // button. This call therefore replaces it with SendClickListener.
        sendBtn.setOnClickListener(new SendClickListener(this));
    }

    @OnClick({R.id.button1, R.id.button2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scrollView:
                 StringUtils.hideKeyboard(getContext());
                break;
            case R.id.sendBtn:
                try {
                    // The writer has no autoflush, so println only buffers the line. close()
                    // flushes it out.
                    PrintWriter socketOutput = new PrintWriter(
                            socket.getOutputStream());
                    // 输出的内容
                    String writerString = sendEt.getText().toString();
                    socketOutput.println(writerString);// 发送
                    socketOutput.close();

                    // The field is cleared only after the write succeeds; a failure skips straight
                    // to the catch block.
                    sendEt.setText("");
                    StringUtils.hideKeyboard(getContext());
                } catch (Exception e) {
                    Log.e("runtime",e.toString());
                    e.printStackTrace();
                }
                break;
        }
    }
}
