/*
 * Bundles three option lists for a contract form: payer relationships, identity card kinds and
 * bank account kinds. Each nested entry type pairs a code string with a display string (id with
 * text, idcardType with idcardTypeText, accountType with accountTypeText). The lists are held by
 * reference and stay null until set, which is a different state from an empty list.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * Choices of the contract form.
 */
public class SignOption implements Serializable {
    /**
     * Each list is returned as the same object that was set, so edits made through a getter change
     * this SignOption.
     */
    private List<Relation> relationList;
    private List<IdCard> idcardList;
    private List<AccountType> accountTypeList;

    public List<Relation> getRelationList() {
        return relationList;
    }

    public void setRelationList(List<Relation> relationList) {
        this.relationList = relationList;
    }

    public List<IdCard> getIdcardList() {
        return idcardList;
    }

    public void setIdcardList(List<IdCard> idcardList) {
        this.idcardList = idcardList;
    }

    public List<AccountType> getAccountTypeList() {
        return accountTypeList;
    }

    public void setAccountTypeList(List<AccountType> accountTypeList) {
        this.accountTypeList = accountTypeList;
    }

    /**
     * Relation of the payer to the owner.
     */
    public static class Relation implements Serializable {
        /**
         * id is the code and text the label of one entry; nothing here keeps ids unique within a
         * list.
         */
        private String id;
        private String text;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

    /**
     * Kind of identity card.
     */
    public static class IdCard implements Serializable {
        /**
         * idcardType is the code and idcardTypeText its label; neither is checked against the
         * other.
         */
        private String idcardType;
        private String idcardTypeText;

        public String getIdcardType() {
            return idcardType;
        }

        public void setIdcardType(String idcardType) {
            this.idcardType = idcardType;
        }

        public String getIdcardTypeText() {
            return idcardTypeText;
        }

        public void setIdcardTypeText(String idcardTypeText) {
            this.idcardTypeText = idcardTypeText;
        }

    }

    /**
     * Kind of bank account.
     */
    public static class AccountType implements Serializable {
        /**
         * accountType is the code and accountTypeText its label, stored with no validation.
         */
        private String accountType;
        private String accountTypeText;

        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public String getAccountTypeText() {
            return accountTypeText;
        }

        public void setAccountTypeText(String accountTypeText) {
            this.accountTypeText = accountTypeText;
        }

    }

}
