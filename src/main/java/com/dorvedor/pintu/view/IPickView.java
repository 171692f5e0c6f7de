/*
 * Receives a photo-directory load's states: loading, the directory list, or an error message.
 */
package com.dorvedor.pintu.view;

import com.dorvedor.pintu.model.photo.Directory;

import java.util.List;

public interface IPickView {
    void loading();

    void showData(List<Directory> directories);

    void error(String msg);
}
