/*
 * Implements every SpaceDecorateLayout.OnDecorateClickListener callback with an empty body, so a
 * caller can subclass it and override only the callbacks it needs.
 */
package com.talnoza.kefang.widget.space;

public class SpaceDecorateLayoutAdapter implements SpaceDecorateLayout.OnDecorateClickListener {


    @Override
    public void onDelete(SpaceDecorateLayout layout) {

    }

    @Override
    public void onRotate(SpaceDecorateLayout layout, boolean anticlockwise) {

    }

    @Override
    public void onEdit(SpaceDecorateLayout layout) {

    }

    @Override
    public void onSelect(SpaceDecorateLayout layout) {

    }

    @Override
    public void onDragStart(SpaceDecorateLayout spaceDecorateLayout) {

    }
}
