/*
 * Holds process-wide static values that SDK init fills through the setters. Each value stays null
 * until its setter runs, and a later call replaces it.
 */
package com.ss.union.sdk.common.config;

import com.ss.union.sdk.article.base.ArticleContext;

/**
 * The ids and the article context the SDK bound at init.
 */
public class CommonConfig {
    private static String localAppId;
    private static String appId;
    private static String channel;
    private static ArticleContext articleContext;

    public static void setLocalAppId(String id) {
        localAppId = id;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }

    public static void setArticleContext(ArticleContext ctx) {
        articleContext = ctx;
    }
}
