/*
 * A chat composer bar that switches between a text keyboard, a hold-to-record voice button, an
 * emoticon grid and a "more" panel. The more panel holds photo, image, red-pack and transfer
 * buttons. The single field inputMode records the active mode. updateView first undoes the current
 * mode through leavingCurrentState and then shows the new mode's views. Sends, picks and finished
 * recordings are forwarded to a ChatView. setChatView must be called before the user can type or
 * tap, because the handlers call it directly. The emoticon pages are built lazily, the first time
 * emoticon mode is entered.
 */
package com.calderio.imcomponent.widget.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.EmoticonViewPagerAdapter;
import com.calderio.imcomponent.mvp.view.ChatView;
import com.calderio.imcomponent.widget.audio.RecoderButton;
import com.calderio.imcomponent.widget.gif.GifImageSpan;
import com.calderio.imcomponent.widget.gif.GifSpanEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class ChatInput extends RelativeLayout implements TextWatcher, View.OnClickListener {
    /**
     * NONE means no panel is open and the keyboard is hidden. It is also the starting mode.
     */
    public enum InputMode {
        TEXT, VOICE, EMOTICON, MORE, VIDEO, NONE
    }

    /**
     * Becomes true only after prepareEmoticon finishes building the pager, so the grid is built at
     * most once.
     */
    private boolean         isEmoticonReady;
    private boolean         isHoldVoiceBtn;
    /**
     * True when the input field holds any text. setSendBtn reads it to choose between the add
     * button and the send button.
     */
    private boolean         isSendVisible;
    private FrameLayout     emoticonPanel;
    private LinearLayout    morePanel;
    private LinearLayout    textPanel;
    private ImageButton     btnAdd;
    private ImageButton     btnEmotion;
    private ImageButton     btnKeyboard;
    private TextView        btnSend;
    private ImageButton     btnVoice;
    /**
     * Used to open the emoticon GIFs from the app's assets folder.
     */
    private AssetManager    am;
    private ChatView        chatView;
    private GifSpanEditText editText;
    /**
     * Because the bar starts in NONE, the first request for any other mode always gets past the
     * unchanged-mode check in updateView.
     */
    private InputMode       inputMode             = InputMode.NONE;
    private RecoderButton   voicePanel;
    private final int       REQUEST_CODE_ASK_PERMISSIONS = 100;

    private View mBtn_redpack;
    private View mBtn_tranfer;


    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        am = getContext().getAssets();
        // Inflating with this view as root attaches the layout's children, which initView then
        // finds with findViewById. This is why the inflate call must come before initView.
        LayoutInflater.from(context).inflate(R.layout.layout_chat_input, this);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        textPanel = findViewById(R.id.text_panel);
        btnAdd = findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        btnVoice = findViewById(R.id.btn_voice);
        btnVoice.setOnClickListener(this);
        btnEmotion = findViewById(R.id.btnEmoticon);
        btnEmotion.setOnClickListener(this);
        morePanel = findViewById(R.id.morePanel);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_image).setOnClickListener(this);

        mBtn_redpack = findViewById(R.id.btn_redpack);
        mBtn_tranfer = findViewById(R.id.btn_tranfer);
        mBtn_redpack.setOnClickListener(this);
        mBtn_tranfer.setOnClickListener(this);

        // isSendVisible is still false at this point, so the add button is shown and the send
        // button is hidden.
        setSendBtn();
        btnKeyboard = findViewById(R.id.btn_keyboard);
        btnKeyboard.setOnClickListener(this);
        voicePanel = findViewById(R.id.voice_panel);
        // When a recording finishes, its length and file path are passed to chatView.
        voicePanel.setAudioFinishRecoderListener((second, filePath) -> {
            chatView.endSendVoice(second, filePath);
        });

        editText = findViewById(R.id.input);
        editText.setTypeface(TypefaceUtil.getSFRegular(getContext()));
        editText.addTextChangedListener(this);
        // Focusing the field switches the bar to TEXT mode. If the bar is already in TEXT,
        // updateView ignores the request.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    updateView(InputMode.TEXT);
                }
            }
        });
        isSendVisible = editText.getText().length() != 0;
        emoticonPanel = findViewById(R.id.emoticonPanel);
    }

    /**
     * Undoes only what the current mode showed. VOICE and NONE have nothing to undo here; the TEXT
     * branch of updateView hides the voice panel itself.
     */
    private void leavingCurrentState() {
        switch (inputMode) {
            case MORE:
                morePanel.setVisibility(View.GONE);
                break;
            case TEXT:
                // Hides the keyboard using the window token of whichever view has focus in the
                // activity, then clears focus. Clearing focus lets the focus listener fire again
                // on the next tap into the field. The context must be an Activity for this cast.
                View view = ((Activity) getContext()).getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                editText.clearFocus();
                break;
            case EMOTICON:
                emoticonPanel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds a two-page ViewPager of 7-by-4 grids. Page one holds emoticons 0 to 27. Page two
     * holds 28 to 49 and then six invisible fillers. If the panel is missing, the method returns
     * early without marking the grid ready.
     */
    private void prepareEmoticon() {
        if (emoticonPanel == null) return;
        Context context = getContext();
        ViewPager viewPager = new ViewPager(context);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emoticonPanel.addView(viewPager);
        List<LinearLayout> pages = new java.util.ArrayList<>();

        // first page: emoticons 0-27
        LinearLayout firstPage = new LinearLayout(getContext());
        firstPage.setOrientation(LinearLayout.VERTICAL);
        firstPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        for (int row = 0; row < 4; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            for (int column = 0; column < 7; column++) {
                // For example, row 3, column 6 gives 3*7+6 = 27, the last cell on page one.
                int index = row * 7 + column;
                try {
                    // Opens emoticon/<index>.gif. If the file cannot be read, the error is logged
                    // and that cell is skipped, so its row ends up with fewer cells.
                    final GifDrawable gifDrawable = new GifDrawable(am, String.format("emoticon/%d.gif", index));
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageDrawable(gifDrawable);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                    rowLayout.addView(imageView);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Appends the index as text, for example "12", and covers those
                            // characters with a GifImageSpan so the animation shows in place of
                            // the digits. The GIF is sized to a square the height of the input
                            // field.
                            String content = String.valueOf(index);
                            SpannableString string = new SpannableString(String.valueOf(index));
                            gifDrawable.setBounds(0, 0, editText.getHeight(), editText.getHeight());
                            string.setSpan(new GifImageSpan(gifDrawable), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            editText.append(string);
                        }
                    });
                } catch (IOException e) {
                    Log.e("ChatInput", "读取第三方资产文件失败");
                }
            }
            firstPage.addView(rowLayout);
        }
        // second page: emoticons 28-49, remaining cells are hidden placeholders
        LinearLayout secondPage = new LinearLayout(getContext());
        secondPage.setOrientation(LinearLayout.VERTICAL);
        secondPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int row = 0; row < 4; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            for (int column = 0; column < 7; column++) {
                // The offset of 28 continues the numbering from page one. For example, row 3,
                // column 6 gives 21+6+28 = 55, so indices 50 to 55 fall into the filler branch.
                int index = row * 7 + column + 28;
                try {
                    ImageView imageView = new ImageView(getContext());
                    if(index <= 49) {
                        final GifDrawable gifDrawable = new GifDrawable(am, String.format("emoticon/%d.gif", index));
                        imageView.setImageDrawable(gifDrawable);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.weight = 1;
                        imageView.setLayoutParams(layoutParams);
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String content = String.valueOf(index);
                                SpannableString string = new SpannableString(String.valueOf(index));
                                gifDrawable.setBounds(0, 0, editText.getHeight(), editText.getHeight());
                                string.setSpan(new GifImageSpan(gifDrawable), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                editText.append(string);
                            }
                        });
                    } else {
                        // Fillers reuse 49.gif and are INVISIBLE, not GONE, so they keep their
                        // weighted share of the row. The real emoticons on the last row then have
                        // the same width as on page one.
                        final GifDrawable gifDrawable = new GifDrawable(am, String.format("emoticon/%d.gif", 49));
                        imageView.setImageDrawable(gifDrawable);
                        imageView.setVisibility(View.INVISIBLE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.weight = 1;
                        imageView.setLayoutParams(layoutParams);
                    }
                    rowLayout.addView(imageView);

                } catch (IOException e) {
                    Log.e("ChatInput", "读取第三方资产文件失败");
                }
            }
            secondPage.addView(rowLayout);
        }

        pages.add(firstPage);
        pages.add(secondPage);
        // Pages are shown in list order, so page one comes first.
        EmoticonViewPagerAdapter pagerAdapter = new EmoticonViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // Set only after both pages are attached, so a failure above leaves the grid to be rebuilt
        // on the next entry into emoticon mode.
        isEmoticonReady = true;
    }

    private boolean requestRtmp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        return false;
    }

    /**
     * The add and send buttons share one slot, and exactly one of them is visible at a time.
     */
    private void setSendBtn() {
        if (isSendVisible) {
            btnAdd.setVisibility(GONE);
            btnSend.setVisibility(VISIBLE);
        } else {
            btnAdd.setVisibility(VISIBLE);
            btnSend.setVisibility(GONE);
        }
    }

    private void updateView(final InputMode newMode) {
        // Asking for the current mode again does nothing. This keeps leavingCurrentState from, for
        // example, hiding the keyboard while the user stays in TEXT.
        if (newMode == inputMode) {
            return;
        }
        // This must run before inputMode is overwritten, because it switches on the old mode.
        leavingCurrentState();
        inputMode = newMode;
        switch (newMode) {
            case VOICE:
                voicePanel.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.GONE);
                btnVoice.setVisibility(View.GONE);
                btnKeyboard.setVisibility(View.VISIBLE);
                break;
            case TEXT:
                voicePanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                btnVoice.setVisibility(View.VISIBLE);
                btnKeyboard.setVisibility(View.GONE);
                // The keyboard is shown only if the field actually took focus.
                if (editText.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 1);
                }
                break;
            case MORE:
                morePanel.setVisibility(View.VISIBLE);
                break;
            case EMOTICON:
                // The emoticon grid is built on the first entry into this mode.
                if (!isEmoticonReady) {
                    prepareEmoticon();
                }
                emoticonPanel.setVisibility(View.VISIBLE);
                // falls through to hide the soft keyboard
            case NONE:
                // Reached both by NONE and, through fall-through, by EMOTICON. The keyboard token
                // comes from the input field itself.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public InputMode getInputMode() {
        return inputMode;
    }

    /**
     * Returns the field's live Editable, so changes made to it appear in the input directly.
     */
    public Editable getText() {
        return editText.getText();
    }

    /**
     * true hides the transfer button and false shows it. The red-pack button is not affected.
     */
    public void setTypeGroup(boolean value) {
        if (mBtn_tranfer != null) {
            mBtn_tranfer.setVisibility(value ? GONE : VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Throws ClassCastException if the view was inflated with a context that is not an
        // Activity.
        final Activity context = ((Activity) getContext());
        int id = v.getId();
        if (id == R.id.btn_send) {
            chatView.sendText();
        } else if (id == R.id.btn_add) {
            // The add button toggles. In MORE it closes the panel. In TEXT it goes through NONE
            // first. From any other mode it opens MORE directly.
            if (inputMode == InputMode.MORE) {
                updateView(InputMode.NONE);
            } else if (inputMode == InputMode.TEXT) {
                updateView(InputMode.NONE);
                // Dropping to NONE hides the keyboard right away. The more panel is then opened
                // 350 ms later on the shared handler, rather than while the keyboard is still
                // closing.
                CommUtils.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateView(InputMode.MORE);
                    }
                }, 350);
            } else {
                updateView(InputMode.MORE);
            }
        } else if (id == R.id.btn_photo) {
            if (context != null) {
                chatView.sendPhoto();
            }
        } else if (id == R.id.btn_image) {
            if (context != null) {
                chatView.sendImage();
            }
        } else if (id == R.id.btn_voice) {
            if (context != null) {
                // VOICE mode is entered from the callback passed to PermissionEngine together with
                // RECORD_AUDIO, not directly.
                PermissionEngine.get().requestPermission(context, () -> updateView(InputMode.VOICE), Manifest.permission.RECORD_AUDIO);
            }
        } else if (id == R.id.btn_keyboard) {
            updateView(InputMode.TEXT);
        } else if (id == R.id.btnEmoticon) {
            // Tapping the emoticon button while the grid is open closes it. Otherwise the grid
            // opens.
            updateView(inputMode == InputMode.EMOTICON ?InputMode.NONE:  InputMode.EMOTICON);
        } else if (id == R.id.btn_redpack) {
            // All panels are collapsed and the keyboard hidden before the red-pack or transfer
            // action is handed to chatView.
            updateView(InputMode.NONE);
            chatView.sendRedpack();
        } else if (id == R.id.btn_tranfer) {
            updateView(InputMode.NONE);
            chatView.sendTranfer();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text shows the send button. Each change that leaves text in the field
        // calls chatView.sending(), so typing "hi" calls it twice.
        isSendVisible = s != null && s.length() > 0;
        setSendBtn();
        if (isSendVisible) {
            chatView.sending();
        }
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    /**
     * Goes through updateView, so asking for the current mode has no effect.
     */
    public void setInputMode(InputMode inputMode) {
        updateView(inputMode);
    }

    /**
     * value must not be null, because unboxing a null Boolean throws NullPointerException.
     */
    public void setRedpackEnable(Boolean value) {
        if (mBtn_redpack != null) {
            mBtn_redpack.setVisibility(value ? VISIBLE : GONE);
        }
    }

    /**
     * Replaces the whole field. This fires onTextChanged, which updates the send button.
     */
    public void setText(String uri) {
        editText.setText(uri);
    }
}
