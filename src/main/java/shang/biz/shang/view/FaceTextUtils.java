/*
 * Holds the static face table and turns plain strings into SpannableStrings with face images. The
 * static block fills faceTexts once, at class load, in the order shown. The two-argument
 * toSpannableString converts hex entities through sendEmoji, then matches bracketed codes against
 * that table. The three-argument form looks up backslash codes as drawable names and adds image
 * spans to a SpannableString the caller supplies. EmoticonsEditText reads the same faceTexts list,
 * so a change to it shows up in both places.
 */
package shang.biz.shang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shang.biz.shang.R;

/**
 *表情工具类 
 */
@SuppressLint("NewApi")
public class FaceTextUtils {

	/**
	 * 微聊中表情符集合
	 */
	public static List<FaceText> faceTexts = new ArrayList<FaceText>();

	public static List<FaceText> emojiTexts = new ArrayList<FaceText>();

	static {
		// Entries come in five groups of 21: twenty faces, then an entry with empty text and the
		// chat_eface_back drawable, 105 entries in all. List index and drawable number drift apart
		// by one per group: chat_eface_01 sits at index 0, chat_eface_21 at index 21,
		// chat_eface_41 at index 42.
		faceTexts.add(new FaceText("[微笑]", R.drawable.chat_eface_01));
		faceTexts.add(new FaceText("[撇嘴]", R.drawable.chat_eface_02));
		faceTexts.add(new FaceText("[色]", R.drawable.chat_eface_03));
		faceTexts.add(new FaceText("[发呆]", R.drawable.chat_eface_04));
		faceTexts.add(new FaceText("[得意]", R.drawable.chat_eface_05));
		faceTexts.add(new FaceText("[流泪]", R.drawable.chat_eface_06));
		faceTexts.add(new FaceText("[害羞]", R.drawable.chat_eface_07));
		faceTexts.add(new FaceText("[闭嘴]", R.drawable.chat_eface_08));
		faceTexts.add(new FaceText("[睡]", R.drawable.chat_eface_09));
		faceTexts.add(new FaceText("[大哭]", R.drawable.chat_eface_10));
		faceTexts.add(new FaceText("[尴尬]", R.drawable.chat_eface_11));
		faceTexts.add(new FaceText("[发怒]", R.drawable.chat_eface_12));
		faceTexts.add(new FaceText("[调皮]", R.drawable.chat_eface_13));
		faceTexts.add(new FaceText("[呲牙]", R.drawable.chat_eface_14));
		faceTexts.add(new FaceText("[惊讶]", R.drawable.chat_eface_15));
		faceTexts.add(new FaceText("[难过]", R.drawable.chat_eface_16));
		faceTexts.add(new FaceText("[酷]", R.drawable.chat_eface_17));
		faceTexts.add(new FaceText("[冷汗]", R.drawable.chat_eface_18));
		faceTexts.add(new FaceText("[抓狂]", R.drawable.chat_eface_19));
		faceTexts.add(new FaceText("[吐]", R.drawable.chat_eface_20));
		// Empty text never equals a matched key, which always includes its brackets, so these
		// entries are never turned into spans.
		faceTexts.add(new FaceText("", R.drawable.chat_eface_back));
		faceTexts.add(new FaceText("[偷笑]", R.drawable.chat_eface_21));
		faceTexts.add(new FaceText("[愉快]", R.drawable.chat_eface_22));
		faceTexts.add(new FaceText("[白眼]", R.drawable.chat_eface_23));
		faceTexts.add(new FaceText("[傲慢]", R.drawable.chat_eface_24));
		faceTexts.add(new FaceText("[饥饿]", R.drawable.chat_eface_25));
		faceTexts.add(new FaceText("[困]", R.drawable.chat_eface_26));
		faceTexts.add(new FaceText("[惊恐]", R.drawable.chat_eface_27));
		faceTexts.add(new FaceText("[流汗]", R.drawable.chat_eface_28));
		faceTexts.add(new FaceText("[憨笑]", R.drawable.chat_eface_29));
		faceTexts.add(new FaceText("[悠闲]", R.drawable.chat_eface_30));
		faceTexts.add(new FaceText("[奋斗]", R.drawable.chat_eface_31));
		faceTexts.add(new FaceText("[咒骂]", R.drawable.chat_eface_32));
		faceTexts.add(new FaceText("[疑问]", R.drawable.chat_eface_33));
		faceTexts.add(new FaceText("[嘘]", R.drawable.chat_eface_34));
		faceTexts.add(new FaceText("[晕]", R.drawable.chat_eface_35));
		faceTexts.add(new FaceText("[疯了]", R.drawable.chat_eface_36));
		faceTexts.add(new FaceText("[衰]", R.drawable.chat_eface_37));
		faceTexts.add(new FaceText("[骷髅]", R.drawable.chat_eface_38));
		faceTexts.add(new FaceText("[敲打]", R.drawable.chat_eface_39));
		faceTexts.add(new FaceText("[再见]", R.drawable.chat_eface_40));
		faceTexts.add(new FaceText("", R.drawable.chat_eface_back));
		faceTexts.add(new FaceText("[擦汗]", R.drawable.chat_eface_41));
		faceTexts.add(new FaceText("[抠鼻]", R.drawable.chat_eface_42));
		faceTexts.add(new FaceText("[鼓掌]", R.drawable.chat_eface_43));
		faceTexts.add(new FaceText("[糗大了]", R.drawable.chat_eface_44));
		faceTexts.add(new FaceText("[坏笑]", R.drawable.chat_eface_45));
		faceTexts.add(new FaceText("[左哼哼]", R.drawable.chat_eface_46));
		faceTexts.add(new FaceText("[右哼哼]", R.drawable.chat_eface_47));
		faceTexts.add(new FaceText("[哈欠]", R.drawable.chat_eface_48));
		faceTexts.add(new FaceText("[鄙视]", R.drawable.chat_eface_49));
		faceTexts.add(new FaceText("[委屈]", R.drawable.chat_eface_50));
		faceTexts.add(new FaceText("[快哭了]", R.drawable.chat_eface_51));
		faceTexts.add(new FaceText("[阴险]", R.drawable.chat_eface_52));
		faceTexts.add(new FaceText("[亲亲]", R.drawable.chat_eface_53));
		faceTexts.add(new FaceText("[吓]", R.drawable.chat_eface_54));
		faceTexts.add(new FaceText("[可怜]", R.drawable.chat_eface_55));
		faceTexts.add(new FaceText("[菜刀]", R.drawable.chat_eface_56));
		faceTexts.add(new FaceText("[西瓜]", R.drawable.chat_eface_57));
		faceTexts.add(new FaceText("[啤酒]", R.drawable.chat_eface_58));
		faceTexts.add(new FaceText("[篮球]", R.drawable.chat_eface_59));
		faceTexts.add(new FaceText("[乒乓]", R.drawable.chat_eface_60));
		faceTexts.add(new FaceText("", R.drawable.chat_eface_back));
		faceTexts.add(new FaceText("[咖啡]", R.drawable.chat_eface_61));
		faceTexts.add(new FaceText("[饭]", R.drawable.chat_eface_62));
		faceTexts.add(new FaceText("[猪头]", R.drawable.chat_eface_63));
		faceTexts.add(new FaceText("[玫瑰]", R.drawable.chat_eface_64));
		faceTexts.add(new FaceText("[凋谢]", R.drawable.chat_eface_65));
		faceTexts.add(new FaceText("[嘴唇]", R.drawable.chat_eface_66));
		faceTexts.add(new FaceText("[爱心]", R.drawable.chat_eface_67));
		faceTexts.add(new FaceText("[心碎]", R.drawable.chat_eface_68));
		faceTexts.add(new FaceText("[蛋糕]", R.drawable.chat_eface_69));
		faceTexts.add(new FaceText("[闪电]", R.drawable.chat_eface_70));
		faceTexts.add(new FaceText("[炸弹]", R.drawable.chat_eface_71));
		faceTexts.add(new FaceText("[刀]", R.drawable.chat_eface_72));
		faceTexts.add(new FaceText("[足球]", R.drawable.chat_eface_73));
		faceTexts.add(new FaceText("[瓢虫]", R.drawable.chat_eface_74));
		faceTexts.add(new FaceText("[便便]", R.drawable.chat_eface_75));
		faceTexts.add(new FaceText("[月亮]", R.drawable.chat_eface_76));
		faceTexts.add(new FaceText("[太阳]", R.drawable.chat_eface_77));
		faceTexts.add(new FaceText("[礼物]", R.drawable.chat_eface_78));
		faceTexts.add(new FaceText("[拥抱]", R.drawable.chat_eface_79));
		faceTexts.add(new FaceText("[强]", R.drawable.chat_eface_80));
		faceTexts.add(new FaceText("", R.drawable.chat_eface_back));
		faceTexts.add(new FaceText("[弱]", R.drawable.chat_eface_81));
		faceTexts.add(new FaceText("[握手]", R.drawable.chat_eface_82));
		faceTexts.add(new FaceText("[胜利]", R.drawable.chat_eface_83));
		faceTexts.add(new FaceText("[抱拳]", R.drawable.chat_eface_84));
		faceTexts.add(new FaceText("[勾引]", R.drawable.chat_eface_85));
		faceTexts.add(new FaceText("[拳头]", R.drawable.chat_eface_86));
		faceTexts.add(new FaceText("[差劲]", R.drawable.chat_eface_87));
		faceTexts.add(new FaceText("[爱你]", R.drawable.chat_eface_88));
		// Lookup uses contentEquals, so only upper-case "[NO]" and "[OK]" get images; "[no]"
		// passes the case-insensitive pattern but stays plain.
		faceTexts.add(new FaceText("[NO]", R.drawable.chat_eface_89));
		faceTexts.add(new FaceText("[OK]", R.drawable.chat_eface_90));
		faceTexts.add(new FaceText("[爱情]", R.drawable.chat_eface_91));
		faceTexts.add(new FaceText("[飞吻]", R.drawable.chat_eface_92));
		faceTexts.add(new FaceText("[跳跳]", R.drawable.chat_eface_93));
		faceTexts.add(new FaceText("[发抖]", R.drawable.chat_eface_94));
		faceTexts.add(new FaceText("[怄火]", R.drawable.chat_eface_95));
		faceTexts.add(new FaceText("[转圈]", R.drawable.chat_eface_96));
		faceTexts.add(new FaceText("[磕头]", R.drawable.chat_eface_97));
		faceTexts.add(new FaceText("[回头]", R.drawable.chat_eface_98));
		faceTexts.add(new FaceText("[跳绳]", R.drawable.chat_eface_99));
		faceTexts.add(new FaceText("[投降]", R.drawable.chat_eface_100));
		faceTexts.add(new FaceText("", R.drawable.chat_eface_back));

	}

    /**
     * 通过正则匹配出 以&#x开头 ；结尾的String, 并转换为方括号内emoji代号；
     * @param emoji
     * @return
     */
    public static String sendEmoji(String emoji){
        // Matches "&#x", any run of ASCII letters and digits, then ';'. "&#x;" matches too and
        // becomes "[]", since substring(3, 3) is empty.
        String Regex = "&#x[a-zA-Z0-9]*" +
                ";";
        Pattern p = Pattern.compile(Regex);
        // m scans the original string even after emoji is reassigned. Because replace swaps every
        // copy at once, a repeated entity found later changes nothing more.
        Matcher m = p.matcher(emoji);
        while (m.find()) {
            // Replaces every occurrence of the matched entity, e.g. "&#x1f604;" becomes "[1f604]".
            emoji = emoji.replace(m.group(), "[" + m.group().substring(3, m.group().length() - 1) + "]");
        }
        // Every call writes the converted string to standard output.
        System.out.println(emoji + "-------------------------emoji");
        return emoji;
    }

	/**
	 * 处理表情
	 */
	public static SpannableString toSpannableString(Context context,
			String text) {
		// Unlike EmoticonsEditText.replace there is no try/catch here, so a decode or lookup
		// failure propagates to the caller.
		SpannableString ss = null;
		if (!TextUtils.isEmpty(text)) {
			// Emoji characters stay as they are: no face entry holds an emoji code.
			String str = FaceTextUtils.sendEmoji(text);
			ss = new SpannableString(str);
			// Same bracket pattern as EmoticonsEditText.buildPattern, compiled again on every
			// call.
			Pattern sinaPatten = Pattern.compile("(\\[[(\u2e80-\u9fff|a-zA-Z0-9)]*\\])",
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = sinaPatten.matcher(str);
			// index trails each placed key so repeated keys get spans at successive places. For
			// "[微笑]abc[微笑]" the first span covers 0 to 4 and sets index 3, and indexOf from 3
			// finds the second at 7.
			int index = 0;
			while (matcher.find()) {
				String key = matcher.group();
				FaceText faceText = null;
				// Scans all 105 entries without stopping; if two entries shared a text, the later
				// one would win.
				for (int i = 0; i < FaceTextUtils.faceTexts.size(); i++) {
					if (FaceTextUtils.faceTexts.get(i).text.contentEquals(key)) {
						faceText = FaceTextUtils.faceTexts.get(i);
					}
				}
				// bracketed text that is no known face stays plain
				if (faceText == null)
					continue;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A new bitmap is decoded for every occurrence, with default options.
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(), faceText.resId, opts);
				ImageSpan span = new ImageSpan(context, bitmap);
				int start = str.indexOf(key, index);
				int end = start + key.length();
				index = end - 1;
				if (start >= 0)
					ss.setSpan(span, start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			// Null or empty input gives an empty SpannableString, never null.
			ss = new SpannableString("");
		}
		return ss;
	}

	/**
	 * 处理表情
	 */
	public static SpannableString toSpannableString(Context context,
			String text, SpannableString spannableString) {
		// Positions come from text but spans go onto spannableString. The caller must therefore
		// pass a SpannableString with the same characters at the same offsets as text; that object
		// is changed in place and returned.
		Matcher matcher = null;
		String key;
		SpannableString sb = spannableString;
		// The regex matches one literal backslash, then "ue" and three letters or digits, so each
		// match is six characters long. CASE_INSENSITIVE also accepts upper-case letters.
		Pattern sinaPatten = Pattern.compile("\\\\ue[a-z0-9]{3}",
				Pattern.CASE_INSENSITIVE);
		matcher = sinaPatten.matcher(text);
		int index = 0;
		while (matcher.find()) {
			String faceText = matcher.group();
			// drawable name is the code without the leading backslash
			key = faceText.substring(1);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// getIdentifier looks the name up at run time among this package's drawables and
			// returns 0 when none exists. The name keeps its case exactly as matched.
			int resid = context.getResources().getIdentifier(key, "drawable",
					context.getPackageName());
			// a code with no drawable stays plain text
			if (resid == 0)
				continue;
			Bitmap bitmap = BitmapFactory.decodeResource(
					context.getResources(), resid, opts);
			ImageSpan span = new ImageSpan(context, bitmap);
			// Example: for two adjacent six-character codes the first span covers 0 to 6 and sets
			// index 5, and indexOf from 5 finds the second at 6.
			int start = text.indexOf(faceText, index);
			int end = start + faceText.length();
			index = end - 1;
			if (start >= 0)
				sb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}
}
