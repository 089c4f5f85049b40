/*
 * Sets up emoticon data for an emoticon keyboard library. On first run, initEmoticonsDB turns
 * xhsemojiArray into EmoticonBean objects with ParseData and stores them as an "emoji" set through
 * DBHelper on a background thread, then marks the database as initialised. The two builder methods
 * later read sets back from that database, add function-button beans built from string-array
 * resources, and pass both lists to EmoticonsKeyboardBuilder. The builders therefore depend on
 * initEmoticonsDB having finished its insert.
 */
package shang.biz.shang.util;

import android.content.Context;
import android.text.TextUtils;

import com.keyboard.bean.EmoticonBean;
import com.keyboard.bean.EmoticonSetBean;
import com.keyboard.db.DBHelper;
import com.keyboard.utils.EmoticonsKeyboardBuilder;
import com.keyboard.utils.Utils;
import com.keyboard.utils.imageloader.ImageBase;

import java.util.ArrayList;

import shang.biz.shang.R;

/**
 * Description: 表情数据初始化及表情键盘构建
 */
public class EmoticonsUtils {

	/**
	 * 表情 文件名,对应文字
	 */
	public static String[] xhsemojiArray = new String[] {
			"chat_eface_01.png,[微笑]", 
			"chat_eface_02.png,[撇嘴]", 
			"chat_eface_03.png,[色]", 
			"chat_eface_04.png,[发呆]", 
			"chat_eface_05.png,[得意]",
			"chat_eface_06.png,[流泪]", 
			"chat_eface_07.png,[害羞]", 
			"chat_eface_08.png,[闭嘴]", 
			"chat_eface_09.png,[睡]", 
			"chat_eface_10.png,[大哭]", 
			"chat_eface_11.png,[尴尬]", 
			"chat_eface_12.png,[发怒]",
			"chat_eface_13.png,[调皮]", 
			"chat_eface_14.png,[呲牙]", 
			"chat_eface_15.png,[惊讶]", 
			"chat_eface_16.png,[难过]", 
			"chat_eface_17.png,[酷]",
			"chat_eface_18.png,[冷汗]", 
			"chat_eface_19.png,[抓狂]", 
			"chat_eface_20.png,[吐]", 
			"chat_eface_21.png,[偷笑]", 
			"chat_eface_22.png,[愉快]",
			"chat_eface_23.png,[白眼]", 
			"chat_eface_24.png,[傲慢]", 
			"chat_eface_25.png,[饥饿]", 
			"chat_eface_26.png,[困]", 
			"chat_eface_27.png,[惊恐]",
			"chat_eface_28.png,[流汗]", 
			"chat_eface_29.png,[憨笑]", 
			"chat_eface_30.png,[悠闲]", 
			"chat_eface_31.png,[奋斗]", 
			"chat_eface_32.png,[咒骂]",
			"chat_eface_33.png,[疑问]", 
			"chat_eface_34.png,[嘘]", 
			"chat_eface_35.png,[晕]", 
			"chat_eface_36.png,[疯了]", 
			"chat_eface_37.png,[衰]",
			"chat_eface_38.png,[骷髅]", 
			"chat_eface_39.png,[敲打]", 
			"chat_eface_40.png,[再见]", 
			"chat_eface_41.png,[擦汗]", 
			"chat_eface_42.png,[抠鼻]",
			"chat_eface_43.png,[鼓掌]", 
			"chat_eface_44.png,[糗大了]", 
			"chat_eface_45.png,[坏笑]", 
			"chat_eface_46.png,[左哼哼]", 
			"chat_eface_47.png,[右哼哼]",
			"chat_eface_48.png,[哈欠]", 
			"chat_eface_49.png,[鄙视]", 
			"chat_eface_50.png,[委屈]", 
			"chat_eface_51.png,[快哭了]", 
			"chat_eface_52.png,[阴险]",
			"chat_eface_53.png,[亲亲]", 
			"chat_eface_54.png,[吓]", 
			"chat_eface_55.png,[可怜]", 
			"chat_eface_56.png,[菜刀]", 
			"chat_eface_57.png,[西瓜]",
			"chat_eface_58.png,[啤酒]", 
			"chat_eface_59.png,[篮球]", 
			"chat_eface_60.png,[乒乓]", 
			"chat_eface_61.png,[咖啡]", 
			"chat_eface_62.png,[饭]",
			"chat_eface_63.png,[猪头]", 
			"chat_eface_64.png,[玫瑰]", 
			"chat_eface_65.png,[凋谢]", 
			"chat_eface_66.png,[嘴唇]", 
			"chat_eface_67.png,[爱心]",
			"chat_eface_68.png,[心碎]", 
			"chat_eface_69.png,[蛋糕]", 
			"chat_eface_70.png,[闪电]", 
			"chat_eface_71.png,[炸弹]", 
			"chat_eface_72.png,[刀]",
			"chat_eface_73.png,[足球]", 
			"chat_eface_74.png,[瓢虫]", 
			"chat_eface_75.png,[便便]", 
			"chat_eface_76.png,[月亮]", 
			"chat_eface_77.png,[太阳]", 
			"chat_eface_78.png,[礼物]", 
			"chat_eface_79.png,[拥抱]", 
			"chat_eface_80.png,[强]", 
			"chat_eface_81.png,[弱]", 
			"chat_eface_82.png,[握手]", 
			"chat_eface_83.png,[胜利]",
			"chat_eface_84.png,[抱拳]", 
			"chat_eface_85.png,[勾引]", 
			"chat_eface_86.png,[拳头]", 
			"chat_eface_87.png,[差劲]", 
			"chat_eface_88.png,[爱你]", 
			"chat_eface_89.png,[NO]", 
			"chat_eface_90.png,[OK]", 
			"chat_eface_91.png,[爱情]", 
			"chat_eface_92.png,[飞吻]", 
			"chat_eface_93.png,[跳跳]", 
			"chat_eface_94.png,[发抖]", 
			"chat_eface_95.png,[怄火]", 
			"chat_eface_96.png,[转圈]", 
			"chat_eface_97.png,[磕头]", 
			"chat_eface_98.png,[回头]", 
			"chat_eface_99.png,[跳绳]", 
			"chat_eface_100.png,[投降]" };

	/**
	 * 首次运行时在后台线程把表情写入数据库
	 */
	public static void initEmoticonsDB(final Context context) {
		// Utils.isInitDb gates the work so the set is normally inserted only once. The flag is
		// written only at the end of run, after the insert.
		if (!Utils.isInitDb(context)) {
			// The work runs off the calling thread, so this method returns before any emoticons
			// are stored.
			new Thread(new Runnable() {
				@Override
				public void run() {
					DBHelper dbHelper = new DBHelper(context);

					// 转换emoji表情
					ArrayList<EmoticonBean> emojiArray = ParseData(xhsemojiArray, 0, ImageBase.Scheme.DRAWABLE);
					// The set name "emoji" is one of the names getSimpleBuilder later queries for.
					EmoticonSetBean emojiEmoticonSetBean = new EmoticonSetBean("emoji",3,7);
					// The icon names the first table entry without its .png extension, the same
					// form ParseData passes to the drawable scheme.
					emojiEmoticonSetBean.setIconUri("drawable://chat_eface_01");
					emojiEmoticonSetBean.setItemPadding(20);
					emojiEmoticonSetBean.setVerticalSpacing(10);
					emojiEmoticonSetBean.setShowDelBtn(true);
					emojiEmoticonSetBean.setEmoticonList(emojiArray);
					dbHelper.insertEmoticonSet(emojiEmoticonSetBean);

					// If insertEmoticonSet throws, the thread ends before these lines run, so the
					// flag stays unset and the next launch tries again.
					dbHelper.cleanup();
					Utils.setIsInitDb(context,true);
				}
			}).start();
		}

	}
	
	public static EmoticonsKeyboardBuilder getSimpleBuilder(Context context) {
		DBHelper dbHelper = new DBHelper(context);
		
		
		// Queries by the names "emoji" and "xhs"; of these, initEmoticonsDB writes only the
		// "emoji" set.
		ArrayList<EmoticonSetBean> mEmoticonSetBeanList=dbHelper.queryEmoticonSet("emoji","xhs");
		
		// The helper is released right after the query, because only the returned list is needed
		// afterwards.
		dbHelper.cleanup();

		// 更多界面功能按钮
		ArrayList<AppBean> mAppBeanList = new ArrayList<AppBean>();
		// Function buttons take ids 0 to n-1 in array order; for example, the third apps_func
		// entry gets id 2 and the third apps_func_icon entry as its icon.
		String[] funcArray = context.getResources().getStringArray(R.array.apps_func);
		String[] funcIconArray = context.getResources().getStringArray(R.array.apps_func_icon);
		// funcIconArray must be at least as long as funcArray or this throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < funcArray.length; i++) {
			AppBean bean = new AppBean();
			bean.setId(i);
			bean.setIcon(funcIconArray[i]);
			bean.setFuncName(funcArray[i]);
			mAppBeanList.add(bean);
		}

		EmoticonsKeyboardBuilder keyboardBuilder = new EmoticonsKeyboardBuilder.Builder()
													.setEmoticonSetBeanList(mEmoticonSetBeanList)
													.setAppBeanList(mAppBeanList)
													.build();
		
		
		
		return keyboardBuilder;
	}
	
	
	
	public static EmoticonsKeyboardBuilder getBuilder(Context context) {

		DBHelper dbHelper = new DBHelper(context);
		// Unlike getSimpleBuilder, this returns every stored set rather than only the named ones.
		ArrayList<EmoticonSetBean> mEmoticonSetBeanList = dbHelper
				.queryAllEmoticonSet();
		
		dbHelper.cleanup();
		
		

		// 更多界面功能按钮
		ArrayList<AppBean> mAppBeanList = new ArrayList<AppBean>();
		String[] funcArray = context.getResources().getStringArray(R.array.apps_func);
		String[] funcIconArray = context.getResources().getStringArray(R.array.apps_func_icon);
		// Builds the buttons the same way as getSimpleBuilder and needs the icon array to be no
		// shorter than the name array.
		for (int i = 0; i < funcArray.length; i++) {
			AppBean bean = new AppBean();
			bean.setId(i);
			bean.setIcon(funcIconArray[i]);
			bean.setFuncName(funcArray[i]);
			mAppBeanList.add(bean);
		}

		EmoticonsKeyboardBuilder keyboardBuilder = new EmoticonsKeyboardBuilder.Builder()
		.setEmoticonSetBeanList(mEmoticonSetBeanList)
		.setAppBeanList(mAppBeanList)
		.build();
		return keyboardBuilder;
	}



	/**
	 * 字符串转换成表情字符ArrayList<EmoticonBean>
	 */
	public static ArrayList<EmoticonBean> ParseData(String[] data,long eventType,ImageBase.Scheme scheme) {
		// Returns null instead of a partial list if anything throws, so callers must check for
		// null. A null data array also ends here, through the catch.
		ArrayList<EmoticonBean> emojis = null;
		try {
			emojis = new ArrayList<EmoticonBean>();
			EmoticonBean emojEntry;
			for (int i = 0; i < data.length; i++) {
				// Null or empty entries are skipped without affecting the rest of the table.
				if (TextUtils.isEmpty(data[i])) {
					continue;
				}
				// Each entry is "file,text"; entries without exactly one comma are skipped.
				String[] text = data[i].trim().split(",");
				if (text != null && text.length == 2) {
					String fileName;
					// For drawables the name is cut at the last dot, because resource names carry
					// no extension: "chat_eface_01.png" becomes "chat_eface_01" before toUri.
					// Other schemes keep the full file name.
					if(scheme == ImageBase.Scheme.DRAWABLE){
						if(text[0].contains(".")){
							fileName=scheme.toUri(text[0].substring(0, text[0].lastIndexOf(".")));
						}else{
							fileName=scheme.toUri(text[0]);
						}
					}else{
						fileName=scheme.toUri(text[0]);
					}
					// The text after the comma, for example "[微笑]", becomes the emoticon's content
					// string.
					String content = text[1];
					// Each bean carries the caller's eventType; initEmoticonsDB passes 0.
					emojEntry = new EmoticonBean(eventType, fileName, content);
					emojis.add(emojEntry);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			emojis = null;
		}
		return emojis;
	}

}
