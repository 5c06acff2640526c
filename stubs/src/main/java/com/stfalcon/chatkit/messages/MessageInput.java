// Stand-in for stfalcon ChatKit's MessageInput (com.stfalcon.chatkit.messages): a text field with an
// attachment button and a send button; send hands the text to the InputListener and clears it when accepted;
// typing start/stop goes to the TypingListener.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MessageInput extends LinearLayout {
    private static final long TYPING_TIMEOUT = 1500;

    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }

    public interface AttachmentsListener {
        void onAddAttachments();
    }

    public interface TypingListener {
        void onStartTyping();

        void onStopTyping();
    }

    private final EditText input;
    private final ImageButton attachment;
    private final ImageButton send;
    private InputListener inputListener;
    private AttachmentsListener attachmentsListener;
    private TypingListener typingListener;
    private boolean typing;
    private final Runnable stopTyping = () -> {
        typing = false;
        if (typingListener != null) typingListener.onStopTyping();
    };

    public MessageInput(Context context) {
        this(context, null);
    }

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        attachment = new ImageButton(context);
        attachment.setImageResource(android.R.drawable.ic_menu_add);
        attachment.setVisibility(GONE);
        attachment.setOnClickListener(v -> {
            if (attachmentsListener != null) attachmentsListener.onAddAttachments();
        });
        input = new EditText(context);
        send = new ImageButton(context);
        send.setImageResource(android.R.drawable.ic_menu_send);
        send.setEnabled(false);
        send.setOnClickListener(v -> {
            // With no listener set, the text is cleared. In ChatKit, submitting without a listener
            // counts as not accepted, so the text stays.
            if (inputListener == null || inputListener.onSubmit(input.getText())) input.setText("");
            removeCallbacks(stopTyping);
            if (typing) stopTyping.run();
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                send.setEnabled(s.toString().trim().length() > 0);
                if (s.length() == 0) return;
                if (!typing) {
                    typing = true;
                    if (typingListener != null) typingListener.onStartTyping();
                }
                removeCallbacks(stopTyping);
                postDelayed(stopTyping, TYPING_TIMEOUT);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(attachment, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /** Also shows the attachment button. */
    public void setAttachmentsListener(AttachmentsListener attachmentsListener) {
        this.attachmentsListener = attachmentsListener;
        // Setting or clearing the listener shows or hides the button here. In ChatKit the button's
        // visibility comes from the showAttachmentButton attribute, and setting a listener leaves
        // it as it was.
        attachment.setVisibility(attachmentsListener == null ? GONE : VISIBLE);
    }

    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }

    public EditText getInputEditText() {
        return input;
    }

    public ImageButton getButton() {
        return send;
    }
}
