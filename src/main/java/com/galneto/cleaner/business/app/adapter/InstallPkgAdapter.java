/*
 * Binds a list of InstalledPkg items to the shared install-package adapter base by passing the
 * list straight to the base constructor.
 */
package com.galneto.cleaner.business.app.adapter;

import com.talrobex.function.appmanage.pkgclean.BaseInstallPkgAdapter;

import common.cleaner.app.business.pkg.model.InstalledPkg;

import java.util.List;

/**
 * 安装包adapter
 */
public class InstallPkgAdapter extends BaseInstallPkgAdapter<InstalledPkg>{

    public InstallPkgAdapter(List<InstalledPkg> data) {
        super(data);
    }
}
