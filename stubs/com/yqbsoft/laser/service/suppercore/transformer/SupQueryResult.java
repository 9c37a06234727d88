/*
 * Stand-in for the query result of the platform library that can't be had here: the rows of a page.
 */
package com.yqbsoft.laser.service.suppercore.transformer;

import java.util.List;

import lombok.Data;

@Data
public class SupQueryResult<T> {
    private List<T> list;
}
