package app.compare;

/**
 * CompareOrder：排序比較輔助工具
 * - 將多個選擇器組成 Comparator<T>（多欄位鏈式比較）
 * - 對 null 的比較順序：首先判斷 a == b（含雙方為 null），再判斷單邊 null，null 排在前面
 * - 返回 int：小於 0 表示 a 在前、等於 0 表示相同優先級、大於 0 表示 b 在前
 */
public final class CompareOrder extends ComparatorBuilder {
}
