/*
 * Shows face codes as inline images inside an edit field. Every non-empty setText runs replace.
 * replace first rewrites hex entities such as "&#x1f604;" into bracketed form through sendEmoji.
 * It then scans the result for bracketed runs and puts an ImageSpan over each one found in the
 * shared FaceTextUtils.faceTexts table. Keyboard input goes through CustomInputConnection, which
 * passes commits and key events on and turns a one-character backspace into DEL key events on some
 * API levels.
 */
package shang.biz.shang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Edit field that shows known face codes as inline images whenever text is set.
 */
public class EmoticonsEditText extends EditText {

	public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EmoticonsEditText(Context context) {
		super(context);
	}

	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Null or empty text is handed on unchanged, so replace never sees it.
		if (!TextUtils.isEmpty(text)) {
			super.setText(replace(text.toString()), type);
		} else {
			super.setText(text, type);
		}
	}

	/**
	 * 正则表达式生成
	 */
	private Pattern buildPattern() {
		// Matches '[', then zero or more characters from the class (a CJK range plus ASCII letters
		// and digits), then ']'. So "[微笑]", "[OK]" and even "[]" are candidate keys, and
		// CASE_INSENSITIVE lets "[ok]" match here although the table lookup later is exact.
		return Pattern.compile("(\\[[(\u2e80-\u9fff|a-zA-Z0-9)]*\\])",
				Pattern.CASE_INSENSITIVE);
	}
    /**
     * 通过正则匹配出 以&#x开头 ；结尾的String, 并转换为方括号内emoji代号；
     * @param emoji
     * @return
     */
    public static String sendEmoji(String emoji){
        // Turns each hex entity into its bracketed code, e.g. "&#x1f604;" becomes "[1f604]".
        // substring(3, length - 1) drops the leading "&#x" and the closing ';'.
        String Regex = "&#x[a-zA-Z0-9]*" +
                ";";
        Pattern p = Pattern.compile(Regex);
        Matcher m = p.matcher(emoji);
        // The matcher keeps scanning the original string although emoji is reassigned. Since
        // replace swaps every copy at once, a repeated entity is found again but changes nothing
        // the second time.
        while (m.find()) {
            emoji = emoji.replace(m.group(), "[" + m.group().substring(3, m.group().length() - 1) + "]");
        }
        return emoji;
    }

	/**
	 * 处理表情
	 */
	private CharSequence replace(String text) {
		try {
            // Emoji characters stay as they are: no face entry holds an emoji code.
            String str = EmoticonsEditText.sendEmoji(text);
			SpannableString sb = new SpannableString(str);
			Pattern sinaPatten = buildPattern();
			Matcher matcher = sinaPatten.matcher(str);
			int index = 0;
			while (matcher.find()) {
				String key = matcher.group();
				FaceText faceText = null;
				// The whole table is scanned without a break, so on a duplicate text the last
				// entry wins; the empty-text entries never equal a key, which always keeps its
				// brackets.
				for (int i = 0; i < FaceTextUtils.faceTexts.size(); i++) {
					if (FaceTextUtils.faceTexts.get(i).text.contentEquals(key)) {
						faceText = FaceTextUtils.faceTexts.get(i);
					}
				}
				// bracketed text that is no known face stays plain
				if (faceText == null)
					continue;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				Bitmap bitmap = BitmapFactory.decodeResource(getContext()
						.getResources(), faceText.resId, opts);
				ImageSpan span = new ImageSpan(getContext(), bitmap);
				// Example: "[微笑][微笑]" gives start 0, end 4 and index 3 for the first key; indexOf
				// from 3 then finds the second at 4.
				int start = str.indexOf(key, index);
				int end = start + key.length();
				index = end - 1;
				if (start >= 0)
					sb.setSpan(span, start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return sb;
		} catch (Exception e) {
			// Any failure, such as a decode error, drops every span and the entity conversion too,
			// so the raw input text is shown.
			return text;
		}
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

		// The default connection is wrapped with mutable false, so the input method's calls pass
		// through the overrides below.
		InputConnection defaultInputConnection = super
				.onCreateInputConnection(outAttrs);
		CustomInputConnection customInputConnection = new CustomInputConnection(
				defaultInputConnection, false);
		return customInputConnection;
	}

	/**
	 * commitText and sendKeyEvent only delegate; deleteSurroundingText is the one override that
	 * changes behaviour.
	 */
	class CustomInputConnection extends InputConnectionWrapper {

		public CustomInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean commitText(CharSequence text, int newCursorPosition) {

			return super.commitText(text, newCursorPosition);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			return super.sendKeyEvent(event);
		}

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			// On these API levels a single backspace is delivered as key events instead
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
					&& Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
					&& beforeLength == 1 && afterLength == 0) {
				// && short-circuits: if the DOWN event is not accepted, no UP is sent and false is
				// returned.
				return super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DEL))
						&& super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
								KeyEvent.KEYCODE_DEL));
			}
			return super.deleteSurroundingText(beforeLength, afterLength);
		}
	}
}
