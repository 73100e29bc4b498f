package net.talrolor.documents;

/**
 * A enumeration type for determine if a document or sub-document row.
 */
public enum DocumentRowType {
   /**
    * Ordinals are used as list view types. Reordering these changes the values rows report.
    */
   EXTRA_ROW, SUB_DOC_ROW;
}
