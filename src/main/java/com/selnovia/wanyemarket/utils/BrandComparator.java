package com.selnovia.wanyemarket.utils;

/** {@link LetterComparator} under the name BrandListActivity uses. */
public class BrandComparator extends LetterComparator {
}
