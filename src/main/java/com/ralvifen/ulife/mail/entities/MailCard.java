package com.ralvifen.ulife.mail.entities;

/**
 * The older shop pages (mail.*) name the same row type as mall.*: one class, seen under both names.
 */
public class MailCard extends com.ralvifen.ulife.mall.entities.MailCard {
}
