package com.selnovia.wanyemarket.ui.me;

import com.selnovia.wanyemarket.ui.Base;

/**
 * 消息设置界面
 */
public class MessageSet extends Base {
}
