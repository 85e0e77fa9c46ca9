package com.elsavia.personalmodule.a;

/**
 * Has no members. Instances carry only the ApiTag type.
 */
public class ApiTagImpl implements ApiTag {
}
