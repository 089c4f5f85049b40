package shang.biz.shang.login;

/**
 * 注册时交给 OnLoginListener.onRegister 的用户信息
 */
public class UserInfo {
}
