package org.brinovo.spuParser;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

///////////////////////////////////////////
// Grid helper for panels laid out with SpringLayout
///////////////////////////////////////////
public class SpringUtilities
{
    // Lays out the first rows*cols components of parent, added row by row, as a
    // compact grid: each column as wide as its widest cell, each row as tall as
    // its tallest, starting at (initialX, initialY) with xPad/yPad between cells.
    // The parent's own size is set to fit the grid.
    public static void makeCompactGrid(Container parent, int rows, int cols,
                                       int initialX, int initialY, int xPad, int yPad)
    {
        SpringLayout layout = (SpringLayout) parent.getLayout();

        Spring x = Spring.constant(initialX);
        for (int c = 0; c < cols; c++)
        {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows; r++)
                width = Spring.max(width, cell(layout, parent, r, c, cols).getWidth());
            for (int r = 0; r < rows; r++)
            {
                cell(layout, parent, r, c, cols).setX(x);
                cell(layout, parent, r, c, cols).setWidth(width);
            }
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }

        Spring y = Spring.constant(initialY);
        for (int r = 0; r < rows; r++)
        {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols; c++)
                height = Spring.max(height, cell(layout, parent, r, c, cols).getHeight());
            for (int c = 0; c < cols; c++)
            {
                cell(layout, parent, r, c, cols).setY(y);
                cell(layout, parent, r, c, cols).setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }

        SpringLayout.Constraints size = layout.getConstraints(parent);
        size.setConstraint(SpringLayout.EAST, x);
        size.setConstraint(SpringLayout.SOUTH, y);
    }

    private static SpringLayout.Constraints cell(SpringLayout layout, Container parent,
                                                 int r, int c, int cols)
    {
        return layout.getConstraints(parent.getComponent(r * cols + c));
    }
}
