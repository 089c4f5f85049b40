package shang.biz.shang.view;

/**
 * 动画工具类
 */
public class AnimationUtil {
}
