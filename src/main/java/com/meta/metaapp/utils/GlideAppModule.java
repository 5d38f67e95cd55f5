package com.meta.metaapp.utils;

import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用级的 Glide 模块，使用默认配置
 */
public final class GlideAppModule extends AppGlideModule {

}
