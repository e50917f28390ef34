/*
 * Empty activity that extends Base and adds no members or behaviour of its own.
 */
package com.selnovia.wanyemarket.ui.me;

import com.selnovia.wanyemarket.ui.Base;

public class BdMap extends Base {
}
